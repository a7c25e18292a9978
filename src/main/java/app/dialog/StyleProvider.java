/*
 * Factory for the dialog package's helpers: four DynamicFunction kinds and two LayoutPicker
 * styles, each built new on every call.
 */
package app.dialog;

import com.google.common.collect.s3_2;

public final class StyleProvider extends s3_2 {

    public final DynamicFunction createPrimaryStyle() {
        return new DynamicFunction(0);
    }

    public final DynamicFunction createSecondaryStyle() {
        return new DynamicFunction(1);
    }

    /**
     * Kind 4 has no case of its own in apply(), so it takes the AtomicLong branch.
     */
    public final DynamicFunction createTertiaryStyle() {
        return new DynamicFunction(4);
    }

    public final DynamicFunction createQuaternaryStyle() {
        return new DynamicFunction(2);
    }

    public final LayoutPicker createNotificationLayoutPicker() {
        return new LayoutPicker(0);
    }

    public final LayoutPicker createTipLayoutPicker() {
        return new LayoutPicker(1);
    }


}
