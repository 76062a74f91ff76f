/*
 * Shows a searchable list of countries, sorted by initial and grouped under a header row for each
 * letter. onCreate pairs the entries of the CountryData flag, name and area-code arrays by index
 * to make CountriesModel rows. addLetterHeaders sorts those rows and fills mSectionList, and a
 * CountriesAdapter displays that list. Each text change in the search box calls filter, which
 * gives the adapter only the rows whose name starts with the typed text. The flag and code arrays
 * need at least as many entries as countryNames, in the same order.
 */
package com.valrobex.voippro.main.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.voippro.R;
import com.valrobex.voippro.main.utils.CountryUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RateActivity extends AppCompatActivity {

    private ArrayList<CountriesModel> mSectionList;
    private CountriesAdapter mAdapter;
    private String[] mCountries ;
    private int mCountriesFlags[] ;
    private String[] mCountriesCodes;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView pageName = toolbar.findViewById(R.id.title);
        pageName.setText("RATE");
        ImageView imageView = toolbar.findViewById(R.id.back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateActivity.this.finish();
                RateActivity.this.overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
            }
        });

        mCountriesFlags = CountryData.countryAreaFlags;
        mCountries = CountryData.countryNames;
        mCountriesCodes = CountryData.countryAreaCodes;
        ArrayList<CountriesModel> mCountriesList = new ArrayList<CountriesModel>();

        // Entry itr of each array forms one row; if the flags or codes array is shorter than the
        // names array, this loop throws.
        for(int itr=0; itr< mCountries.length; itr ++){
            mCountriesList.add(new CountriesModel(mCountriesFlags[itr],mCountries[itr],mCountriesCodes[itr],false));
        }
        mSectionList = new ArrayList<>();

        addLetterHeaders(mCountriesList);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new CountriesAdapter(mSectionList, this);
        recyclerView.setAdapter(mAdapter);


        EditText editText = findViewById(
                R.id.search_edit_text);


        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Filtering runs on every keystroke against the full mSectionList, so deleting
                // characters brings rows back.
                filter(s.toString());
            }
        });

    }

    private void filter(String text) {
        ArrayList<CountriesModel> filteredNames = new ArrayList<CountriesModel>();
        // Only the query is trimmed. Typing " In" becomes "in", which matches "India" and
        // "Indonesia". Header rows are named by a single letter, so header "I" matches the query
        // "i" but not "in". An empty query matches every row, headers included.
        String query = text.toLowerCase().trim();
        for (CountriesModel model : mSectionList) {
            if (model.getName().toLowerCase().startsWith(query)) {
                filteredNames.add(model);
            }
            // filterList is called once per row, with the matches found so far, and after the last
            // row it holds every match. An empty mSectionList means the adapter is never updated.
            mAdapter.filterList(filteredNames);
        }
    }

    private void addLetterHeaders(ArrayList<CountriesModel> secCountryList){
        // Rows are compared by their uppercased first letter only. Collections.sort is stable, so
        // countries sharing an initial keep their CountryData order. An empty name throws at
        // charAt(0).
        Collections.sort(secCountryList, new Comparator<CountriesModel>()
        {
            @Override
            public int compare(CountriesModel lhs, CountriesModel rhs)
            {
                String s1 = String.valueOf(lhs.name.charAt(0)).toUpperCase();
                String s2 = String.valueOf(rhs.name.charAt(0)).toUpperCase();
                return s1.compareTo(s2);
            }
        });
        // preChar starts empty, so the first sorted row always gets a header. For example,
        // Albania, Algeria and Brazil become the rows A, Albania, Algeria, B, Brazil.
        String preChar = "";
        for(int i=0, size =secCountryList.size();  i< size;i ++){
            CountriesModel country = secCountryList.get(i);

            String ch = String.valueOf(country.name.charAt(0)).toUpperCase();
            // A header row takes its code from the first character of the area code of the first
            // country under that letter, and its flag from CountryUtils.getFlagImage of that
            // character.
            String code = String.valueOf(country.code.charAt(0)).toUpperCase();

            int resID = CountryUtils.getFlagImage(code);
            if(!TextUtils.equals(preChar,ch)){
                CountriesModel countriesModel = new CountriesModel(resID,ch,code,true);
                mSectionList.add(countriesModel);
                preChar = ch;
            }
            mSectionList.add(country);

        }


    }
}
