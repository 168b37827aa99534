/*
 * Expandable list adapter for the georef points and their residuals. Each group row is one
 * GeoRefResidualPoint from the shared GeoRefPointList, with its enable checkbox and north and east
 * residuals. Its single child row shows the source coordinates, the measured coordinates and the
 * planimetric error. The constructor registers the adapter on the list widget and as its expand
 * and collapse listener. Row clicks, expands and collapses all move the highlighted row
 * m_iSelection. A tap on the checkbox toggles the point's exclusion, saves it through the activity
 * and recomputes the georef before the list is redrawn.
 */
package com.bratania.CAD;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratania.base.UnitUtils;
import com.bratania.cube.v6.R;
import com.bratania.stxrefsys.georef.GeoRefPoint;
import com.bratania.survey.record.RecordPoint;

/**
 * listview dei punti del georif
 */
public final class GeoRefResidualsAdapter extends BaseExpandableListAdapter implements View.OnClickListener, ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener{
	
	/**
	 * colori
	 */
	protected static final int COLOR_SELECTION = 0xFFA0E0F0;
	
	/**
	 * activity
	 */
	protected final ActivityGeoRefResiduals m_oActivity;
	
	/**
	 * lista
	 */
	protected final GeoRefPointList m_oGfxRotoTransExList;
	
	/**
	 * row selezionata
	 */
	protected int m_iSelection = -1;
	
	/**
	 * decimali
	 */
	protected static final int PRECISION = 3;

	/**
	 * builder
	 */
	public GeoRefResidualsAdapter(ActivityGeoRefResiduals activity, ExpandableListView listWidget, GeoRefPointList pointList){
		m_oActivity = activity;
		m_oGfxRotoTransExList = pointList;
		
		listWidget.setAdapter(this);
		listWidget.setOnGroupExpandListener(this);
		listWidget.setOnGroupCollapseListener(this);
	}

	//
	// trova elementi
	//

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition){
		return true;
	}

	@Override
	public boolean hasStableIds(){
		return false;
	}

	//
	// ritorna figli e gruppi
	//

	@Override
	public Object getChild(int groupPosition, int childPosition){
		// Child and group resolve to the same point, because the child is only the detail view of
		// its group; that is why getChildrenCount always returns 1.
		return m_oGfxRotoTransExList.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition){
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition){
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition){
		return m_oGfxRotoTransExList.get(groupPosition);
	}

	@Override
	public int getGroupCount(){
		return m_oGfxRotoTransExList.size();
	}

	@Override
	public long getGroupId(int groupPosition){
		return 0;
	}

	//
	// vistas
	//

	/* disegna un gruppo */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View v, ViewGroup parent){
		//riferimenti ai dati
		GeoRefResidualPoint pt = (GeoRefResidualPoint)m_oGfxRotoTransExList.get(groupPosition);
		//crea layout se necessario
		if(v == null){
			LayoutInflater vi = m_oActivity.getLayoutInflater();
			v = vi.inflate(R.layout.row_georef_point_item_main, null);
		}
		//disegna elemento
		LinearLayout lay = (LinearLayout) v.findViewById(R.id.llLineData);
		ImageButton button = (ImageButton) v.findViewById(R.id.btEnable);
		TextView tv1 = (TextView) v.findViewById(R.id.tvOriginName);
		TextView tv2 = (TextView) v.findViewById(R.id.tvResidualNValue);
		TextView tv3 = (TextView) v.findViewById(R.id.tvResidualEValue);
		ImageView ivExpand = (ImageView) v.findViewById(R.id.ivExpand);
		
		// A row is highlighted when it is the one last clicked, expanded or collapsed, otherwise
		// it is white; child rows use the same test, so a group and its detail are highlighted
		// together.
		lay.setBackgroundColor(groupPosition==m_iSelection ? COLOR_SELECTION : Color.WHITE);
		// The checkbox is drawn unchecked when the point is ignored in the computation and checked
		// when it takes part.
		button.setImageResource(pt.m_bIgnore==true ? R.drawable.checkbox_normal : R.drawable.checkbox_pressed);
		tv1.setText(pt.name);
		tv2.setText("N: " + UnitUtils.formatWithOptions(pt.getNorthResidual(), PRECISION, true));
		// The east residual is calculated minus destination X; it stays 0 until a computation has
		// filled m_oCalcPoint, just as getNorthResidual returns 0 in that case.
		double dEresid = 0;
		if(pt.m_oCalcPoint != null)
			dEresid = pt.m_oCalcPoint.getX() - ((GeoRefPoint.PointPair) pt.data).dst.getX();
		tv3.setText("E: " + UnitUtils.formatWithOptions(dEresid, PRECISION, true));
		ivExpand.setImageResource(isExpanded==false ? R.drawable.button_list_expanse : R.drawable.button_list_collapse);
		//associa azioni al clic
		button.setOnClickListener(this);
		// The tag carries the group position so onClick can find the point; rows are recycled, so
		// the tag is set again on every bind.
		button.setTag(Integer.valueOf(groupPosition));
		//restituisce oggetto
		return v;
	}

	/* disegna un figlio */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View v, ViewGroup parent){
		//riferimenti ai dati
		GeoRefResidualPoint pt = (GeoRefResidualPoint) m_oGfxRotoTransExList.get(groupPosition);
		// appRef is the RecordPoint of the measured point.
		RecordPoint prec = (RecordPoint) pt.appRef;
		//crea layout se necessario
		if(v == null){
			LayoutInflater vi = m_oActivity.getLayoutInflater();
			v = vi.inflate(R.layout.row_georef_point_item_sub, null);
		}
		//disegna elementi
		LinearLayout lay = (LinearLayout) v.findViewById(R.id.llLineData);
		TextView tv = (TextView) v.findViewById(R.id.tvDetails);
		lay.setBackgroundColor(groupPosition==m_iSelection ? COLOR_SELECTION : Color.WHITE);
		//values
		int errFigs = 3;
		GeoRefPoint.PointPair data = (GeoRefPoint.PointPair) pt.data;
		//errore planimetrico come combinazione dei residui est e nord
		double dEresid = 0;
		if(pt.m_oCalcPoint != null)
			dEresid = pt.m_oCalcPoint.getX() - data.dst.getX();
		double dNresid = pt.getNorthResidual();
		// Planimetric error from the two residuals, e.g. N 0.003 and E 0.004 give sqrt(0.000009 +
		// 0.000016) = 0.005.
		double error = Math.sqrt(dNresid * dNresid + dEresid * dEresid);
		// Format arguments in order: the measured point's name, source X, source Y, then the
		// recorded point's Dy and Dx, then the error.
		tv.setText(m_oActivity.getString(R.string.format_residual_point_detail, prec.m_strName, UnitUtils.formatWithOptions(data.src.getX(), errFigs, true),
				UnitUtils.formatWithOptions(data.src.getY(), errFigs, true), UnitUtils.formatWithOptions(prec.m_xyh.getDy(), errFigs, true),
				UnitUtils.formatWithOptions(prec.m_xyh.getDx(), errFigs, true), UnitUtils.formatWithOptions(error, errFigs, true)));
		//associa azioni al clic
		lay.setOnClickListener(this);
		lay.setTag(Integer.valueOf(groupPosition));
		//returns view
		return v;
	}
	
	@Override
	public void onClick(View v){
		Object tg = v.getTag();
		// Views without an Integer tag carry no row index and are ignored.
		if(!(tg instanceof Integer))return;
		int index = ((Integer)tg).intValue();
		
		m_iSelection = index;
		
		// A click on the row layout only moves the highlight; only the checkbox, an ImageButton
		// and therefore an ImageView, reaches the toggle below.
		if(!(v instanceof ImageView)){
			notifyDataSetChanged();
			return;
		}
		//inverte l'esclusione del punto
		GeoRefResidualPoint rpt = (GeoRefResidualPoint) m_oGfxRotoTransExList.get(index);
		// Flipping m_bIgnore decides whether GeoRefPointList adds this point in the next
		// computation; that computation returns early without touching residuals when fewer than
		// four points are active.
		rpt.m_bIgnore = !rpt.m_bIgnore;
		ActivityGeoRefResiduals act = (ActivityGeoRefResiduals) m_oActivity;
		//aggiorna db
		act.m_oSqlGeoRefPoints.updatePoint(rpt);
		//aggiorna georif
		act.m_oGfxRotoTransPointExList.computeGeoRef();
		//notifica
		notifyDataSetChanged();
	}
	
	@Override
	public void onGroupCollapse(int groupPosition){
		// Expanding or collapsing a group also selects it, so the highlight follows the row
		// touched last.
		m_iSelection = groupPosition;
	}
	
	@Override
	public void onGroupExpand(int groupPosition){
		m_iSelection = groupPosition;
	}
}
