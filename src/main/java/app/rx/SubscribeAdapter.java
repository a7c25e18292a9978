/*
 * Wraps a source as a SingleStream whose subscriptions go straight to that source. The source must
 * itself be a SingleStream at run time.
 */
package app.rx;

import core.ResultObserver;
import core.SingleStream;
import core.StreamSource;

public final class SubscribeAdapter extends SingleStream {

    public final StreamSource source;

    public SubscribeAdapter(StreamSource source) {
        this.source = source;
    }

    @Override
    public final void subscribeActual(ResultObserver observer) {
        ((SingleStream) source).subscribe(observer);
    }

}
