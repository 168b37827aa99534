package androidx.fragment.app;

/**
 * A fragment transaction of a fragment manager, under the names the program calls.
 */
public final class a_2 {

	/** The add operation of h / doAddOp. */
	public static final int OP_ADD = 1;

	private final FragmentTransaction mTransaction;

	public a_2(FragmentManager manager) {
		mTransaction = manager.beginTransaction();
	}

	/** Adds fragment to the container with tag (op OP_ADD; other operations are not used). */
	public void h(int containerViewId, Fragment fragment, String tag, int op) {
		if (op == OP_ADD)
			mTransaction.add(containerViewId, fragment, tag);
	}

	/** The same as h. */
	public void doAddOp(int containerViewId, Fragment fragment, String tag, int op) {
		h(containerViewId, fragment, tag, op);
	}

	/** Pauses fragment: it goes no further than started (a page that left the screen). */
	public void u(Fragment fragment) {
		mTransaction.setMaxLifecycle(fragment, androidx.lifecycle.Lifecycle.State.STARTED);
	}

	/** Shows fragment. */
	public void v(Fragment fragment) {
		mTransaction.show(fragment);
	}

	/** Commits. */
	public int q() {
		return mTransaction.commit();
	}

	/** Commits even after the state of the activity was saved. */
	public int o() {
		return mTransaction.commitAllowingStateLoss();
	}
}
