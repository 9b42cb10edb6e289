package unnamed;

/**
 * Which pair of stored credentials CredentialsManager reads or writes: the logged-in user's or
 * the guest account's.
 */
public enum CredentialsType {
	USER,
	GUEST
}
