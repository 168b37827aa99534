package com.bratania.Fieldbook;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds no data of its own: the item count, the row layout and the binding all come from the
 * fragment on every call.
 */
public final class FragmentRecyclerAdapter
    extends RecyclerView.Adapter<FragmentRecyclerAdapter.ViewHolder> {

    // Simple holder
    public static final class ViewHolder
        extends RecyclerView.ViewHolder {

        public ViewHolder(View om) {
            super(om);
        }
    }

    // Interfaccia per richiedere i dati del singolo item (riga)
    // da implementare nel Fragment
    public interface ItemHost {
        int getLayoutId();
        int getCount();
        // Il ViewGroup e' la vista inflata dal layout restituito
        // da getLayoutId()
        void bindItemView(ViewGroup vg, int iPos);
    }

    protected final FieldbookListFragment m_oFragment;
    protected final LayoutInflater m_oInflater;

    public FragmentRecyclerAdapter(FieldbookListFragment oFragment) {
        m_oFragment = oFragment;
        m_oInflater = LayoutInflater.from(oFragment.getContext());
    }

    @Override
    public int getItemCount() {
        return m_oFragment.getCount();
    }

    @Override
    public void onBindViewHolder(ViewHolder oHolder, int iPosition) {
        // The cast assumes the layout returned by getLayoutId() has a ViewGroup as its root.
        m_oFragment.bindItemView((ViewGroup) oHolder.itemView, iPosition);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup oParent, int iViewType) {
        // Passing false leaves attaching to RecyclerView; the parent only supplies layout params.
        final View om = m_oInflater.inflate(
            m_oFragment.getLayoutId(), oParent, false);
        return new ViewHolder(om);
    }

    /** The rows changed: all are bound again. */
    public final void refreshAll() {
        notifyDataSetChanged();
    }

    /** The row at iPosition changed: it is bound again. */
    public final void refreshItem(int iPosition) {
        notifyItemChanged(iPosition);
    }
}
