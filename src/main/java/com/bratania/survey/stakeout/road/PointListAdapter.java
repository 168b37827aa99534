/*
 * Shows the vertices of the cross section's selected profile, read from the road library on each
 * bind with no copy kept here. Each row is a plain TextView, highlighted when the profile's
 * selected-vertex index equals its position; a tap reports the row's position to the listener.
 * After the profile changes, refresh must be called so the rows are rebuilt.
 */
package com.bratania.survey.stakeout.road;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratania.stxroadlib.swig.TCrossSectionProfile;
import com.bratania.stxroadlib.swig.TProfileSectionVertex;
import com.bratania.stxroadlib.swig.TRoadCrossSection;
import com.bratania.stxroadlib.swig.stxroadlibJNI;

import java.util.Locale;

/**
 * Rows of the vertices of the cross section's selected profile: number, code, offset and
 * elevation; the selected vertex is highlighted and a tap selects a row.
 */
public class PointListAdapter extends RecyclerView.Adapter<PointListAdapter.RowHolder> {

	/** Told the index of the row the user tapped. */
	public interface OnPointSelectedListener {
		void onPointSelected(int index);
	}

	static final class RowHolder extends RecyclerView.ViewHolder {
		RowHolder(TextView view) {
			super(view);
		}
	}

	private final Context mContext;
	private final TRoadCrossSection mCrossSection;
	private OnPointSelectedListener mListener;

	public PointListAdapter(Context context, TRoadCrossSection crossSection) {
		mContext = context;
		mCrossSection = crossSection;
	}

	public void setOnPointSelectedListener(OnPointSelectedListener listener) {
		mListener = listener;
	}

	/** Shows the vertices again after a change. */
	public void refresh() {
		notifyDataSetChanged();
	}

	private TCrossSectionProfile profile() {
		// Without a cross section there is no profile, so getItemCount gives 0 rows.
		return mCrossSection == null ? null : mCrossSection.getProfileSel();
	}

	/** The text of row index. */
	public String getRowText(int index) {
		TProfileSectionVertex v = profile().getVertex(index);
		// Row numbers are 1-based: vertex 0 with code C, offset -3.5 and elevation 120.25 reads "1
		// C  -3.500  120.250"; Locale.ENGLISH keeps the dot as the decimal separator.
		return String.format(Locale.ENGLISH, "%d  %s  %.3f  %.3f", index + 1, v.getCode(), v.getOffset(), v.getElevation());
	}

	@Override
	public int getItemCount() {
		TCrossSectionProfile p = profile();
		return p == null ? 0 : p.getVertexCount();
	}

	@Override
	public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		TextView tv = new TextView(mContext);
		tv.setPadding(8, 8, 8, 8);
		return new RowHolder(tv);
	}

	@Override
	public void onBindViewHolder(RowHolder holder, int position) {
		TextView tv = (TextView) holder.itemView;
		tv.setText(getRowText(position));
		TCrossSectionProfile p = profile();
		// The highlight is set only when the row is bound, so a new selection shows after refresh.
		boolean selected = stxroadlibJNI.TCrossSectionProfile_getVertexSelIndex(p.swigCPtr, p) == position;
		tv.setBackgroundColor(selected ? Color.LTGRAY : Color.TRANSPARENT);
		// The position is read at tap time, not bind time, so it matches the row's current place
		// in the list.
		tv.setOnClickListener(v -> {
			if (mListener != null)
				mListener.onPointSelected(holder.getAdapterPosition());
		});
	}
}
