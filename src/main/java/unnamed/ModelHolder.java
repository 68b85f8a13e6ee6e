/*
 * BaseModel subclass whose only addition is a per-instance DefaultModelDelegate.
 */
package unnamed;

public final class ModelHolder extends BaseModel {

    public final ModelDelegate delegate = new DefaultModelDelegate();
}
