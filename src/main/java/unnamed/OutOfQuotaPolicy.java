package unnamed;

/** What an expedited work does once the app's quota is used up; the ordinal is what the database stores. */
public enum OutOfQuotaPolicy {
    RUN_AS_NON_EXPEDITED_WORK_REQUEST, DROP_WORK_REQUEST
}
