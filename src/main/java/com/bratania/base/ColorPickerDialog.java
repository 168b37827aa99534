package com.bratania.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.colors.ColorUtils;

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
		grid.setAdapter(new ArrayAdapter<Integer>(context, android.R.layout.simple_list_item_1) {
			@Override
			public int getCount() {
				return 255;
			}

			@Override
			public Integer getItem(int position) {
				return ColorUtils.toRgb(position + 1);
			}

			@Override
			public View getView(int position, View view, ViewGroup parent) {
				TextView cell = (TextView) super.getView(position, view, parent);
				cell.setText("");
				cell.setBackgroundColor(getItem(position));
				return cell;
			}
		});
		grid.setOnItemClickListener((parent, view, position, id) -> {
			int color = (Integer) parent.getItemAtPosition(position);
			listener.onColorChanged(color, Color.alpha(color));
			dismiss();
		});
	}
}
