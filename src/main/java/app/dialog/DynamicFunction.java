/*
 * Serves as both a mapping function and a toast style, and kind drives both. apply() reads a value
 * out of its input according to kind, and createView() inflates the layout whose resource id is
 * kind. The other style getters are fixed: they place the toast at the bottom centre, 200 up, with
 * no margins.
 */
package app.dialog;

import android.app.Application;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.google.common.reflect.h0_2;

import mapping.ObjectFunction;

import toast.ToastStyle;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class DynamicFunction implements ObjectFunction, ToastStyle {

    // Selects the apply() branch and is also the layout resource inflated by createView().
    public final int kind;

    public DynamicFunction(int kind) {
        this.kind = kind;
    }

    /**
     * The no-argument form uses kind 2, which is the Type branch of apply().
     */
    public DynamicFunction() {
        this.kind = 2;
    }

    @Override
    public int getGravity() {
        // The toast sits centred at the bottom, lifted by getYOffset().
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public float getHorizontalMargin() {
        return 0.0f;
    }

    @Override
    public float getVerticalMargin() {
        return 0.0f;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public View createView(Application application) {
        return LayoutInflater.from(application).inflate(kind, null);
    }

    @Override
    public int getYOffset() {
        return 200;
    }

    @Override
    public Object apply(Object input) {
        // Kind 1 returns an iterator over a Map's keys. Kind 0 and any unlisted kind, such as 4,
        // return the current value of an AtomicLong.
        switch (kind) {
            
            case 1:
                return ((Map) input).keySet().iterator();
                
            case 2:
                Type type = (Type) input;
                return h0_2.c.b(type);
                
            case 0:
            default:
                return ((AtomicLong) input).get();
        }
    }

}
