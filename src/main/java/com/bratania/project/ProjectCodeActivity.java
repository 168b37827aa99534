package com.bratania.project;

import android.content.Intent;

/**
 * The project page's "Feature code": the editor of the current code library (the first of the
 * Config/Codes folder unless another was chosen).
 */
public class ProjectCodeActivity extends ProjectCodeManageActivity {

	/** The start intent, naming the current library when the starter named none. */
	@Override
	public Intent getIntent() {
		final Intent in = super.getIntent();
		if (in != null && in.getStringExtra(PARAMKEY_LIBNAME) == null) {
			final CodeLibraryItem current = CodeLibraryManager.getInstance().getCurrentItem();
			if (current != null)
				in.putExtra(PARAMKEY_LIBNAME, current.strCodeLibraryName);
		}
		return in;
	}
}
