/*
 * Produces values by pushing them into the emitter handed to subscribe.
 */
package reactive;

import observable.CreateObservable;

public interface Source<T> {
    void subscribe(CreateObservable.Emitter emitter);
}
