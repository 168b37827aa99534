package com.bratania.disp3dcad;

import android.content.Context;
import android.util.AttributeSet;

import com.bratania.engine3d.view.ModelRenderer;
import com.bratania.engine3d.view.ModelSurfaceView;

/** The panel of the CAD 3D view: shows a CADScene through a CADModelRenderer. */
public class DrawPanelView3DCAD extends ModelSurfaceView {

	private CADScene mScene;

	public DrawPanelView3DCAD(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ModelRenderer createModelRenderer() {
		return new CADModelRenderer();
	}

	public void setScene(CADScene scene) {
		mScene = scene;
		((CADModelRenderer) getModelRenderer()).setScene(scene);
	}

	/** Rebuilds the scene from the project (its layers or display may have changed) and redraws. */
	public void update() {
		if (mScene != null)
			mScene.reload();
		getModelRenderer().refresh();
		requestRender();
	}
}
