package galritix;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Weak reference that compares by referent identity and hashes by the referent's
 * identity hash code.
 *
 * @param <T> Used for reference type
 */
public final class IdentityWeakReference<T> extends WeakReference<T> {
	private final int identityHash;

	public IdentityWeakReference(T referent, ReferenceQueue<? super T> q) {
		super(referent, q);
		// The hash is fixed at construction, so it stays stable after the referent is cleared.
		identityHash = System.identityHashCode(referent);
	}

	@Override
	public final boolean equals(Object o) {
		// Compares referents by identity. Two references that have both been cleared compare
		// equal, since get() returns null for each.
		return this == o
				|| (o != null && getClass() == o.getClass() && get() == ((IdentityWeakReference<?>) o)
						.get());
	}

	@Override
	public final int hashCode() {
		return identityHash;
	}
}
