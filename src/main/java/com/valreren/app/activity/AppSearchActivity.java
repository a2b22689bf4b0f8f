/*
 * Offers a live search over the stored apps. Each text change calls updateAppList, which
 * transliterates the query to ASCII with Junidecode, asks the app repository for a cursor, wraps
 * it in a new SearchResultAdapter and closes the previous adapter's cursor. Each row shows the
 * title, the event dates if the app has an event, and the icon. Tapping a row opens
 * AppDetailActivity with that app's id. onResume repeats the last query so the list is rebuilt
 * when the user returns.
 */
package com.valreren.app.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.CursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valreren.app.R;
import com.valreren.app.application.ValrerenContext;
import com.valreren.app.helper.DateHelper;
import com.valreren.app.model.App;
import com.valreren.app.model.AppEvent;
import com.valreren.app.utils.Tools;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import net.gcardone.junidecode.Junidecode;

public class AppSearchActivity extends FragmentActivity {

    private EditText searchTextEditView;

    ListView resultsList;
    private ValrerenContext valrerenContext;

    /**
     * Holds the transliterated query; it is null until the first text change, so the first
     * onResume passes null to searchApps.
     */
    private String searchText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.valrerenContext = ValrerenContext.getInstance();

        setContentView(R.layout.activity_app_search);

        View backbutton = findViewById(R.id.backbutton);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSearchActivity.this.onBackPressed();
            }
        });

        resultsList = findViewById(R.id.resultsList);

        searchTextEditView = findViewById(R.id.searchTextEditView);
        searchTextEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, and each call builds a new cursor and adapter.
                updateAppList(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,int position, long id) {
                // A CursorAdapter returns its cursor moved to the tapped position, so
                // getAppFromCursor reads that row.
                Cursor cursor = (Cursor) parent.getAdapter().getItem(position);

                App app = App.getAppFromCursor(cursor);
                Intent intent = new Intent(AppSearchActivity.this, AppDetailActivity.class);
                intent.putExtra("id", app.id);
                startActivity(intent);
            }
        });

        ImageView backButtonImage = findViewById(R.id.backButtonImage);
        if (backButtonImage != null) {
            Tools.applyColor(backButtonImage, Color.parseColor(valrerenContext.getAppButtonColor()));
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Rebuilds the list on return from other screens, reusing the stored query.
        updateAppList(searchText);
    }

    /**
     * Rows are inflated once in newView and then rebound in bindView as the list scrolls.
     */
    private class SearchResultAdapter extends CursorAdapter{
        private ArrayList<App> apps;

        public SearchResultAdapter(Context context, Cursor c, int flags) {
            super(context, c, flags);
        }

        public View newView(Context context,Cursor cursor, ViewGroup parent) {
            View rowView = getLayoutInflater().inflate(R.layout.part_detail_list_item_type_7, null);
            ViewHolder viewHolder = new ViewHolder();

            viewHolder.name = rowView.findViewById(R.id.name);

            viewHolder.dates = rowView.findViewById(R.id.dates);
            viewHolder.icon = rowView.findViewById(R.id.icon);
            // The holder is stored as the view tag so that bindView reuses the looked-up children
            // instead of searching the view tree again.
            rowView.setTag(viewHolder);
            return rowView;
        }

        public void bindView(View view,Context  context,Cursor cursor) {
            ViewHolder viewHolder  = (ViewHolder)view.getTag();

            App app = App.getAppFromCursor(cursor);
            viewHolder.name.setText(app.title);

            // Each bound row does its own repository lookup for the app's event.
            AppEvent appEvent = ValrerenContext.getInstance().getDatabaseManager().getAppEventRepository().findOneByAppId(app.id);
            if(appEvent != null){
                viewHolder.dates.setText(DateHelper.formatDate(getApplicationContext(), appEvent.dateFrom, "dd/MM/yyyy", appEvent.timezone) + " - "
                        + DateHelper.formatDate(getBaseContext(), appEvent.dateTo, "dd/MM/yyyy", appEvent.timezone));
            } else {
                // recycled rows must not keep another app's dates
                viewHolder.dates.setText("");
            }

            Picasso.with(getApplicationContext()).load(app.icon).fit().into(viewHolder.icon);
        }

        private class ViewHolder {
            public TextView name;
            public TextView dates;
            public Button open;
            public Button download;
            public ImageView icon;
        }
    }
    private void updateAppList(String searchText){
        this.searchText = searchText;
        if(this.searchText != null) {
            // Transliteration lets accented input match plain text, so "café" is searched as
            // "cafe".
            this.searchText = Junidecode.unidecode(this.searchText);
        }
        Cursor myAppsCursor = valrerenContext.getDatabaseManager().getAppRepository().searchApps(this.searchText);
        SearchResultAdapter resultAdapter = new SearchResultAdapter(this,myAppsCursor,0) ;
        // The old adapter's cursor is closed before the swap so it is not left open; on the first
        // call there is no adapter yet and nothing is closed.
        if(resultsList.getAdapter() != null) ((CursorAdapter) resultsList.getAdapter()).getCursor().close();
        resultsList.setAdapter(resultAdapter);
    }

}
