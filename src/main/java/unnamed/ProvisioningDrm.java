package unnamed;

/** The DRM side of a session as provisioning uses it: l gives the device's provisioning request. */
public interface ProvisioningDrm {
    ProvisionRequest l();
}
