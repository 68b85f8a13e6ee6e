package unnamed;

/** Base of the model holders. */
public abstract class BaseModel {
}
