package com.bratania.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.GridView;

import com.bratania.cube.ChooseCADColorActivity;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.colors.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The program's colour picker: a grid of the colours of the colour indexes 1 to 255; a tap hands
 * the colour and its alpha to the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

	/** Receives the colour the user picked and its alpha. */
	public interface OnColorChangedListener {
		void onColorChanged(int color, int alpha);
	}

	public ColorPickerDialog(Context context, final OnColorChangedListener listener) {
		super(context);
		setContentView(R.layout.activity_choose_cad_color);
		GridView grid = findViewById(R.id.colorGrid);
		List<Integer> indexes = new ArrayList<>();
		for (int aci = 1; aci <= 255; aci++)
			indexes.add(aci);
		grid.setAdapter(ChooseCADColorActivity.colorIndexAdapter(context, indexes));
		grid.setOnItemClickListener((parent, view, position, id) -> {
			int color = ColorUtils.toRgb((Integer) parent.getItemAtPosition(position));
			listener.onColorChanged(color, Color.alpha(color));
			dismiss();
		});
	}
}
