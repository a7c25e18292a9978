/*
 * Plays many unrelated roles in one class: the integer kind, fixed at construction, picks the
 * branch that apply, invoke, onBackPressed and toString take, while value holds the object that
 * role works on. Each method casts value to the type it expects, so calling a method that does not
 * match how the instance was built fails with a ClassCastException. The roles include sorting and
 * combining for reactive operators, fanning out status callbacks, reflective no-argument
 * construction, CPU usage normalization, a list kept sorted by item order, Reed-Solomon decoding,
 * type-variable lookup in an immutable map, and back-press handling for dialogs.
 */
package app.core;

import algebra.Polynomial;

import app.holder.EditHolder;
import app.menu.MenuBinding;

import backpress.BackPressedListener;

import callback.StatusListener;

import cn.jpush.android.ac.f_2;

import com.google.common.collect.ImmutableMap;
import com.google.common.reflect.g_2;
import com.google.common.reflect.i0_2;
import com.google.common.reflect.j_2;
import com.google.common.reflect.n0_2;
import com.google.gson.internal.ObjectConstructor;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.CustomDialogImpl;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.PopMenu;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBackPressedListener;

import defaults.Defaults;

import dialoghelper.CustomDialogTask;
import dialoghelper.DialogHolder;
import dialoghelper.MessageDialogTask;
import dialoghelper.PopMenuTask;

import functions.Action;
import functions.BiConsumer;
import functions.BiFunction;
import functions.Function;
import functions.Predicate;

import galois.GaloisField;

import io.reactivex.rxjava3.internal.operators.observable.WithLatestFromMany;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import model.Element;
import model.NamedElement;
import model.OrderedItem;

import reactive.CollectedValue;
import app.rx2.CompletionObserver;

import records.RecordSupport;

import reflection.ReflectionUtils;

import settings.DialogSettings;

/**
 * Shared implementation whose behaviour is selected by {@code kind}; {@code value} holds the object it works on.
 */
public class Dispatcher implements StatusListener, ObjectConstructor, BackPressedListener, Function, Predicate, Action, BiFunction, org.java_websocket.client.a_2 {
    /**
     * Selects the branch taken by the kind-dependent methods; being final, an instance never
     * changes role.
     */
    public final int kind;
    /**
     * Untyped state of the chosen role; its runtime type must match whatever the called method
     * casts it to.
     */
    public Object value;

    /**
     * Seeds value only for kinds that start from a default: 2 gets null, because insertSorted
     * creates the list lazily; 4 gets an empty ImmutableMap, the type resolveInternal looks
     * variables up in; 9 gets Defaults.INITIAL. Every other kind leaves value null.
     */
    public Dispatcher(int kind) {
        this.kind = kind;
        if (kind == 2) {
            this.value = null;
            return;
        }
        // Kind 4 falls through to the map assignment at the end; all other kinds apart from 9
        // return here with value untouched.
        if (kind != 4) {
            if (kind != 9) {
                return;
            } else {
                this.value = Defaults.INITIAL;
                return;
            }
        }
        this.value = ImmutableMap.of();
    }

    /**
     * Kinds 16 to 23 treat the input as an argument array for invoke; kind 25 sorts the input
     * list; every other kind wraps the single input in a one-element array and passes it to the
     * combiner of the WithLatestFromMany in value.
     */
    @Override
    public final Object apply(Object input) {
        switch (kind) {
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                return invoke((Object[]) input);
            case 25: {
                List list = (List) input;
                // Collections.sort works in place, so the caller's own list is reordered and
                // returned, not a copy; an unmodifiable list makes it throw.
                Collections.sort(list, (Comparator) value);
                return list;
            }
            default: {
                Object result = ((WithLatestFromMany) value).combiner.apply(new Object[]{input});
                // A null from the combiner is turned into a NullPointerException with this message
                // rather than being passed on.
                Objects.requireNonNull(result, "The combiner returned a null value");
                return result;
            }
        }
    }

    /**
     * Takes the role's state directly; unlike the one-argument constructor, no kind gets a default
     * here.
     */
    public Dispatcher(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Lets the BiConsumer in value fold one CollectedValue into the collection, then returns that
     * same collection object, so the accumulator is mutated, not replaced.
     */
    @Override
    public final Object apply(Object collection, Object item) {
        CollectedValue collected = (CollectedValue) item;
        ((BiConsumer) value).accept(collection, collected);
        return collection;
    }

    /**
     * Forwards one status event to each listener in the StatusListener array held in value, in
     * array order; if one listener throws, the ones after it are not called.
     */
    @Override
    public final void onStatus(int code, String first, String second) {
        for (StatusListener listener : (StatusListener[]) this.value) {
            listener.onStatus(code, first, second);
        }
    }

    /**
     * Builds an instance through the no-argument Constructor in value and turns each reflective
     * failure into an unchecked RuntimeException whose message names that constructor.
     */
    @Override
    public final Object construct() {
        try {
            return ((Constructor) this.value).newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke constructor '"
                    + ReflectionUtils.describeConstructor((Constructor) this.value) + "' with no args", e);
        } catch (InvocationTargetException e) {
            // The constructor's own exception, not the InvocationTargetException wrapper, becomes
            // the cause, so callers see what the constructor itself threw.
            throw new RuntimeException("Failed to invoke constructor '"
                    + ReflectionUtils.describeConstructor((Constructor) this.value) + "' with no args", e.getCause());
        } catch (IllegalAccessException e) {
            RecordSupport recordSupport = ReflectionUtils.RECORD_SUPPORT;
            throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
        }
    }

    /** Stores the given load value divided by the number of CPU cores, counting the cores on first use. */
    public final void setUsage(String value) {
        // A value that does not parse as a float is swallowed by the outer catch, leaving the
        // previous usage in place.
        try {
            final float load = Float.parseFloat(value);
            // A count of zero or less means the cores were not counted yet; CpuMonitor seeds 0, so
            // the first call counts them and later calls reuse the result.
            if (((CpuStats) this.value).cores <= 0) {
                int cores = 1;
                try {
                    // listFiles returns null when the directory cannot be listed; the resulting
                    // NullPointerException is caught and the count stays at 1.
                    cores = new File("/sys/devices/system/cpu/").listFiles(new CpuCoreFilter()).length;
                } catch (Exception ignored) {
                }
                ((CpuStats) this.value).cores = cores;
            }
            CpuStats stats = (CpuStats) this.value;
            // Usage is load per core: a load of "2.0" on 4 cores stores 0.5.
            stats.usage = load * 1.0f / stats.cores;
        } catch (Exception ignored) {
        }
    }

    /** Inserts the item before the first item with a greater order, keeping the list sorted. */
    public final void insertSorted(OrderedItem item) {
        // The list is created on first insert, which is why kind 2 starts with a null value.
        if (this.value == null) {
            this.value = new ArrayList<>();
        }
        // Linear scan for the first strictly greater order, so equal orders keep arrival order:
        // with orders [1, 3, 3], a new 3 goes to index 3 and a new 2 to index 1.
        for (int i = 0; i < ((List) this.value).size(); i++) {
            if (((OrderedItem) ((List) this.value).get(i)).key.order > item.key.order) {
                ((List) this.value).add(i, item);
                return;
            }
        }
        ((List) this.value).add(item);
    }

    /**
     * Merges another instance's items one at a time through insertSorted, so the result stays
     * sorted whatever order the other list has; each insert scans the list, so the cost grows
     * quadratically.
     */
    public final void addAll(Dispatcher other) {
        if (other.value == null) {
            return;
        }
        if (this.value == null) {
            // The size of the other list is only an initial capacity hint for the new list.
            this.value = new ArrayList<>(((List) other.value).size());
        }
        for (OrderedItem item : (List<OrderedItem>) other.value) {
            insertSorted(item);
        }
    }

    /**
     * Each kind from 16 upward expects an argument array of one fixed length: two for 16, one more
     * for each later kind, nine for the default branch. Any other length is rejected with
     * IllegalArgumentException before value is touched.
     */
    public final Object invoke(Object[] args) {
        switch (kind) {
            case 16:
                if (args.length != 2) {
                    throw new IllegalArgumentException("Array of size 2 expected but got " + args.length);
                }
                // Kind 16 passes the two arguments to the BiFunction held in value.
                return ((BiFunction) value).apply(args[0], args[1]);
            case 17:
                if (args.length != 3) {
                    throw new IllegalArgumentException("Array of size 3 expected but got " + args.length);
                }
                args[0] = args[0];
                args[1] = args[1];
                args[2] = args[2];
                f_2.throwCastUnlessNull(value);
                throw null;
            case 18:
                if (args.length != 4) {
                    throw new IllegalArgumentException("Array of size 4 expected but got " + args.length);
                }
                args[0] = args[0];
                args[1] = args[1];
                args[2] = args[2];
                args[3] = args[3];
                f_2.throwCastUnlessNull(value);
                throw null;
            case 19:
                if (args.length != 5) {
                    throw new IllegalArgumentException("Array of size 5 expected but got " + args.length);
                }
                args[0] = args[0];
                args[1] = args[1];
                args[2] = args[2];
                args[3] = args[3];
                args[4] = args[4];
                f_2.throwCastUnlessNull(value);
                throw null;
            case 20:
                if (args.length != 6) {
                    throw new IllegalArgumentException("Array of size 6 expected but got " + args.length);
                }
                args[0] = args[0];
                args[1] = args[1];
                args[2] = args[2];
                args[3] = args[3];
                args[4] = args[4];
                args[5] = args[5];
                f_2.throwCastUnlessNull(value);
                throw null;
            case 21:
                if (args.length != 7) {
                    throw new IllegalArgumentException("Array of size 7 expected but got " + args.length);
                }
                args[0] = args[0];
                args[1] = args[1];
                args[2] = args[2];
                args[3] = args[3];
                args[4] = args[4];
                args[5] = args[5];
                args[6] = args[6];
                f_2.throwCastUnlessNull(value);
                throw null;
            case 22:
                if (args.length != 8) {
                    throw new IllegalArgumentException("Array of size 8 expected but got " + args.length);
                }
                args[0] = args[0];
                args[1] = args[1];
                args[2] = args[2];
                args[3] = args[3];
                args[4] = args[4];
                args[5] = args[5];
                args[6] = args[6];
                args[7] = args[7];
                f_2.throwCastUnlessNull(value);
                throw null;
            default:
                if (args.length != 9) {
                    throw new IllegalArgumentException("Array of size 9 expected but got " + args.length);
                }
                args[0] = args[0];
                args[1] = args[1];
                args[2] = args[2];
                args[3] = args[3];
                args[4] = args[4];
                args[5] = args[5];
                args[6] = args[6];
                args[7] = args[7];
                args[8] = args[8];
                f_2.throwCastUnlessNull(value);
                throw null;
        }
    }

    /** Reed-Solomon error correction over the Galois field in {@code value}; corrects {@code received} in place. */
    public final void decode(int syndromeSize, int[] received) throws ReedSolomonException {
        // Index 0 of received is the highest-degree coefficient; the monomial built below and the
        // final position calculation both rely on that order.
        Polynomial poly = new Polynomial((GaloisField) this.value, received);
        int[] syndrome = new int[syndromeSize];
        boolean noError = true;
        // Evaluates the codeword at exp(generatorBase + i) for each i and stores the results in
        // reverse, so the last syndrome becomes the leading coefficient of the syndrome
        // polynomial.
        for (int i = 0; i < syndromeSize; i++) {
            GaloisField evalField = (GaloisField) this.value;
            int exponent = evalField.generatorBase + i;
            int eval = poly.evaluateAt(evalField.expTable[exponent]);
            syndrome[syndromeSize - 1 - i] = eval;
            if (eval != 0) {
                noError = false;
            }
        }
        // All-zero syndromes mean no detectable error, so received is returned unchanged.
        if (noError) {
            return;
        }
        Polynomial r = new Polynomial((GaloisField) this.value, syndrome);
        GaloisField field = (GaloisField) this.value;
        if (syndromeSize < 0) {
            throw new IllegalArgumentException();
        }
        // Represents x^syndromeSize as a leading 1 followed by zeros; a size of 4 gives [1, 0, 0,
        // 0, 0].
        int[] monomialCoefficients = new int[syndromeSize + 1];
        monomialCoefficients[0] = 1;
        Polynomial rLast = new Polynomial(field, monomialCoefficients);
        // The Euclidean steps need r to hold the higher-degree polynomial and rLast the lower one.
        if (rLast.getDegree() >= r.getDegree()) {
            Polynomial tmp = rLast;
            rLast = r;
            r = tmp;
        }
        GaloisField startField = (GaloisField) this.value;
        // tLastLast and tLast start as 0 and 1; the t sequence follows the remainders, and its
        // last value becomes the error locator.
        Polynomial tLastLast = startField.zero;
        Polynomial tLast = startField.one;
        Polynomial next;
        // Runs the extended Euclidean algorithm until the remainder's degree falls below half the
        // syndrome count; with 10 syndromes it continues while deg(rLast) >= 5.
        for (; rLast.getDegree() * 2 >= syndromeSize; rLast = next) {
            // A zero divisor cannot be divided by, so decoding gives up with a checked error.
            if (rLast.isZero()) {
                throw new ReedSolomonException("r_{i-1} was zero");
            }
            Polynomial q = ((GaloisField) this.value).zero;
            int denominatorLeadingTerm = rLast.getCoefficient(rLast.getDegree());
            int dltInverse = ((GaloisField) this.value).inverse(denominatorLeadingTerm);
            Polynomial scaled;
            // Long division of r by rLast: each pass cancels r's leading term by subtracting scale
            // * x^degreeDiff * rLast and adds the same monomial to the quotient q.
            for (; r.getDegree() >= rLast.getDegree() && !r.isZero(); r = r.addOrSubtract(scaled)) {
                int degreeDiff = r.getDegree() - rLast.getDegree();
                int scale = ((GaloisField) this.value).multiply(r.getCoefficient(r.getDegree()), dltInverse);
                GaloisField termField = (GaloisField) this.value;
                if (degreeDiff < 0) {
                    throw new IllegalArgumentException();
                }
                Polynomial term;
                // A zero scale gives the zero polynomial, not a monomial whose leading coefficient
                // is zero.
                if (scale == 0) {
                    term = termField.zero;
                } else {
                    int[] termCoefficients = new int[degreeDiff + 1];
                    termCoefficients[0] = scale;
                    term = new Polynomial(termField, termCoefficients);
                }
                q = q.addOrSubtract(term);
                if (degreeDiff < 0) {
                    throw new IllegalArgumentException();
                }
                if (scale == 0) {
                    scaled = rLast.field.zero;
                } else {
                    // Placing degreeDiff zeros after rLast's scaled coefficients multiplies by
                    // x^degreeDiff, because the highest degree comes first.
                    int length = rLast.coefficients.length;
                    int[] scaledCoefficients = new int[degreeDiff + length];
                    for (int i = 0; i < length; i++) {
                        scaledCoefficients[i] = rLast.field.multiply(rLast.coefficients[i], scale);
                    }
                    scaled = new Polynomial(rLast.field, scaledCoefficients);
                }
            }
            if (!q.field.equals(tLast.field)) {
                throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
            }
            Polynomial product;
            // Schoolbook product q * tLast with XOR as the addition of terms; coefficient arrays
            // of length 2 and 3 give a product of length 4.
            if (!q.isZero() && !tLast.isZero()) {
                int[] qCoefficients = q.coefficients;
                int qLength = qCoefficients.length;
                int[] tCoefficients = tLast.coefficients;
                int tLength = tCoefficients.length;
                int[] productCoefficients = new int[qLength + tLength - 1];
                for (int i = 0; i < qLength; i++) {
                    int qCoefficient = qCoefficients[i];
                    for (int j = 0; j < tLength; j++) {
                        productCoefficients[i + j] ^= q.field.multiply(qCoefficient, tCoefficients[j]);
                    }
                }
                product = new Polynomial(q.field, productCoefficients);
            } else {
                product = q.field.zero;
            }
            // t_i = q * t_(i-1) + t_(i-2); the code uses one addOrSubtract for the plus sign, as
            // subtraction and addition coincide in this field.
            Polynomial t = product.addOrSubtract(tLastLast);
            // Each division must leave a remainder of lower degree than the divisor; otherwise the
            // outer loop would never end.
            if (r.getDegree() >= rLast.getDegree()) {
                throw new IllegalStateException("Division algorithm failed to reduce polynomial? r: " + r
                        + ", rLast: " + rLast);
            }
            // Shifts the state: the remainder becomes the next divisor and the old divisor becomes
            // the next dividend.
            tLastLast = tLast;
            tLast = t;
            next = r;
            r = rLast;
        }
        // Dividing both results by sigmaTilde(0) makes the locator's constant term 1; a zero there
        // has no inverse.
        int sigmaTildeAtZero = tLast.getCoefficient(0);
        if (sigmaTildeAtZero == 0) {
            throw new ReedSolomonException("sigmaTilde(0) was zero");
        }
        Polynomial[] result = new Polynomial[2];
        int inverse = ((GaloisField) this.value).inverse(sigmaTildeAtZero);
        result[0] = tLast.multiplyByScalar(inverse);
        result[1] = rLast.multiplyByScalar(inverse);
        Polynomial sigma = result[0];
        Polynomial omega = result[1];
        // The locator's degree is the error count. One error is read straight from the x
        // coefficient; otherwise every nonzero field element is tried as a root, and the inverses
        // of the roots become the locations.
        int numErrors = sigma.getDegree();
        int[] errorLocations;
        if (numErrors == 1) {
            errorLocations = new int[]{sigma.getCoefficient(1)};
        } else {
            errorLocations = new int[numErrors];
            int found = 0;
            for (int candidate = 1; candidate < ((GaloisField) this.value).size && found < numErrors; candidate++) {
                if (sigma.evaluateAt(candidate) == 0) {
                    errorLocations[found] = ((GaloisField) this.value).inverse(candidate);
                    found++;
                }
            }
            // Fewer roots than the degree means more errors than the code can correct.
            if (found != numErrors) {
                throw new ReedSolomonException("Error locator degree does not match number of roots");
            }
        }
        int errorCount = errorLocations.length;
        int[] errorMagnitudes = new int[errorCount];
        // Forney's formula: the magnitude is omega(Xi^-1) divided by the product of (1 + Xj *
        // Xi^-1) over every j other than i.
        for (int i = 0; i < errorCount; i++) {
            int xiInverse = ((GaloisField) this.value).inverse(errorLocations[i]);
            int denominator = 1;
            for (int j = 0; j < errorCount; j++) {
                if (i != j) {
                    int term = ((GaloisField) this.value).multiply(errorLocations[j], xiInverse);
                    // Adds 1 in the field by flipping the lowest bit, the same as term XOR 1: 6
                    // becomes 7 and 7 becomes 6.
                    int termPlusOne = (term & 1) == 0 ? term | 1 : term & ~1;
                    denominator = ((GaloisField) this.value).multiply(denominator, termPlusOne);
                }
            }
            int magnitude = errorMagnitudes[i] = ((GaloisField) this.value).multiply(omega.evaluateAt(xiInverse),
                    ((GaloisField) this.value).inverse(denominator));
            GaloisField magnitudeField = (GaloisField) this.value;
            // A nonzero generator base calls for one more factor of Xi^-1 in the magnitude.
            if (magnitudeField.generatorBase != 0) {
                errorMagnitudes[i] = magnitudeField.multiply(magnitude, xiInverse);
            }
        }
        for (int i = 0; i < errorLocations.length; i++) {
            int lastIndex = received.length - 1;
            GaloisField logField = (GaloisField) this.value;
            int location = errorLocations[i];
            if (location == 0) {
                throw new IllegalArgumentException();
            }
            // logTable turns location exp(k) back into k, which counts from the end of received;
            // with 26 symbols and k = 3 the fix lands at index 22.
            int position = lastIndex - logField.logTable[location];
            // A power larger than the last index points outside the codeword.
            if (position < 0) {
                throw new ReedSolomonException("Bad error location");
            }
            // XOR subtracts the error value in the field, correcting the symbol in place in the
            // caller's array.
            received[position] ^= errorMagnitudes[i];
        }
    }

    /**
     * Wraps the variable and this table in a GuardedTypeTable and resolves through it.
     */
    public final Type resolve(TypeVariable variable) {
        return resolveInternal(variable, new GuardedTypeTable(variable, this));
    }

    /**
     * Looks the variable up in the ImmutableMap held in value. A mapped type goes through
     * j_2(guarded).b. An unmapped variable with no bounds comes back as is; otherwise its bounds
     * are passed through the same wrapper, and n0_2.e builds a variable from the resulting bounds.
     */
    public Type resolveInternal(TypeVariable variable, GuardedTypeTable guarded) {
        Type type = (Type) ((ImmutableMap) value).get(new g_2(variable));
        if (type == null) {
            Type[] bounds = variable.getBounds();
            if (bounds.length == 0) {
                return variable;
            }
            Type[] resolvedBounds = new j_2(guarded).c(bounds);
            // When i0_2.a holds and the bounds come back equal, the original variable object is
            // returned instead of a new one.
            if (i0_2.a && Arrays.equals(bounds, resolvedBounds)) {
                return variable;
            }
            return n0_2.e(variable.getGenericDeclaration(), variable.getName(), resolvedBounds);
        }
        return new j_2(guarded).b(type);
    }

    /**
     * Reports the back press as handled in every kind; kinds differ only in whether and how a
     * dismissal runs. Kind 10 dismisses a cancelable dialog, 12 runs a MessageDialogTask for a
     * cancelable dialog, and 14 runs a PopMenuTask on the menu with no check.
     */
    @Override
    public final boolean onBackPressed() {
        switch (kind) {
            case 10: {
                if (((DialogHolder) this.value).dialog.isCancelable()) {
                    ((DialogHolder) this.value).dialog.dismiss();
                }
                return true;
            }
            case 11: {
                Object current = this.value;
                CustomDialog dialog = ((CustomDialogImpl) current).dialog;
                OnBackPressedListener<CustomDialog> listener = dialog.getOnBackPressedListener();
                // A registered listener replaces the cancelable check entirely; only a true result
                // runs the dismissal task.
                if (listener != null) {
                    if (listener.onBackPressed(dialog)) {
                        CustomDialog toDismiss = ((CustomDialogImpl) this.value).dialog;
                        // The task runs synchronously through run() on the calling thread, not on
                        // a new thread.
                        new CustomDialogTask(toDismiss, 1).run();
                    }
                } else {
                    // The dialog's own cancelable value, when set, takes precedence over the global one.
                    if (dialog.isCancelable()) {
                        CustomDialog toDismiss = ((CustomDialogImpl) current).dialog;
                        new CustomDialogTask(toDismiss, 1).run();
                    }
                }
                return true;
            }
            case 12: {
                if (((EditHolder) this.value).dialog.isCancelable()) {
                    MessageDialog dialog = ((EditHolder) this.value).dialog;
                    new MessageDialogTask(dialog, 1).run();
                }
                return true;
            }
            case 14: {
                PopMenu menu = (PopMenu) ((MenuBinding) this.value).menu;
                new PopMenuTask(menu, 0).run();
                return true;
            }
            default: {
                boolean backPressFlag = DialogSettings.backPressFlag;
                return true;
            }
        }
    }

    /**
     * Passes completion on to the CompletionObserver held in value.
     */
    @Override
    public final void run() {
        ((CompletionObserver) value).onComplete();
    }

    @Override
    public final boolean test(Object value) {
        f_2.throwCastUnlessNull(this.value);
        throw null;
    }

    @Override
    public final String toString() {
        String s = "";
        switch (kind) {
            // A tag named "div" with id "x" renders as <div id="x">; a null element gives the
            // empty string.
            case 1: {
                Element element = (NamedElement) this.value;
                return element != null ? "<" + element.tagName() + " id=\"" + ((NamedElement) this.value).id + "\">" : s;
            }
            case 2:
                // Each item is followed by a newline, including the last; a list that was never
                // created gives the empty string.
                if (this.value != null) {
                    StringBuilder builder = new StringBuilder();
                    for (OrderedItem item : (List<OrderedItem>) this.value) {
                        builder.append(item.toString());
                        builder.append('\n');
                    }
                    s = builder.toString();
                }
                return s;
            case 5:
                return ((Field) this.value).toString();
            // All other kinds fall back to Object.toString.
            default:
                return super.toString();
        }
    }
}
