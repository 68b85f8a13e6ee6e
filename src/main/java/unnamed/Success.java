package unnamed;

/**
 * Result state that always reports success and returns itself from asSuccess.
 */
public final class Success extends ResultBase implements ResultState {

    @Override
    public final boolean isSuccess() {
        return true;
    }

    @Override
    public final Success asSuccess() {
        return this;
    }

    @Override
    public final boolean isFailure() {
        return false;
    }

}
