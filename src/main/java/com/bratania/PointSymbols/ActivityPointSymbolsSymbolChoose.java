package com.bratania.PointSymbols;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bratania.cube.v6.R;

/**
 * Choice of a point symbol of the active library: a list of its symbols' names. A tap returns
 * the symbol as the POINT_SYMBOL bundle extra (RESULT_OK).
 */
public class ActivityPointSymbolsSymbolChoose extends com.bratania.base.GeoBaseActivityNoIMUPopups {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_symbols_symbol_choose);
        ListView list = findViewById(R.id.symbolList);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                PointSymbolTable.getInstance().getSymbolNames()));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent result = new Intent();
            result.putExtra("POINT_SYMBOL", PointSymbolUtils.toBundle(new PointSymbol(PointSymbol.Source.eSymbol, position)));
            setResult(RESULT_OK, result);
            finish();
        });
    }
}
