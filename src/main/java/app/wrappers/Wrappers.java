/*
 * Boxes any object in a Wrapped holder that only unwrap opens; wrap is the only way to make one,
 * since the constructor is private.
 */
package app.wrappers;

/**
 * Wraps an object, such as an activity, so that it can be handed to a service as an opaque value
 * and unwrapped there.
 */
public final class Wrappers {
    private Wrappers() {
    }

    public static Wrapped wrap(Object object) {
        return new Wrapped(object);
    }

    public static final class Wrapped {
        /**
         * Held exactly as given, null included.
         */
        private final Object object;

        private Wrapped(Object object) {
            this.object = object;
        }

        public Object unwrap() {
            return object;
        }
    }
}
