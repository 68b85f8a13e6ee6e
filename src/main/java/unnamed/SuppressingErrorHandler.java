package unnamed;

/**
 * Adds only the refusal of child failures; all other handling comes from ErrorHandler.
 */
public final class SuppressingErrorHandler extends ErrorHandler {

        public SuppressingErrorHandler(ErrorContext context) {
            super(context);
        }

        // A child's failure is never taken over by this handler.
        @Override
        public final boolean onChildFailure(Throwable t) {
            return false;
        }
    }
