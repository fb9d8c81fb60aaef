/*
 * Shows the text of each DropDownModel from the intent in a list, narrows it as the user types,
 * and passes the tapped row to the listener registered with BaseActivity before closing. items
 * holds the full list, shown holds the rows on screen, and the local filter function rebuilds
 * shown and the adapter together.
 */
package com.privonex.health.hppatient.home.kt

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.privonex.health.hppatient.R
import com.privonex.health.hppatient.controller.BaseActivity
import com.privonex.health.hppatient.models.DropDownModel

/**
 * Picks one row of a list handed over in the intent ("list" of DropDownModel, "title", "tag"),
 * with a search field; the choice goes to the FilterListener registered with BaseActivity.
 */
class FilterListActivity : BaseActivity() {

    private var items: ArrayList<DropDownModel> = ArrayList()
    /**
     * Mirrors the adapter rows in the same order, so a click position indexes it directly.
     */
    private val shown = ArrayList<DropDownModel>()
    private var tag: String = ""

    override fun getLayoutResourceId(): Int = R.layout.activity_filter_list

    override fun getActivityId(): String = "FilterListActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        items = (intent.getSerializableExtra("list") as? ArrayList<DropDownModel>) ?: ArrayList()
        tag = intent.getStringExtra("tag") ?: ""
        findViewById<TextView>(R.id.textTitle).text = intent.getStringExtra("title") ?: ""
        val listView = findViewById<ListView>(R.id.listView)
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList<String>())
        listView.adapter = adapter
        fun filter(query: String) {
            shown.clear()
            // Case-insensitive substring match: "uni" keeps "United Kingdom", and "" keeps every
            // row, which is how filter("") fills the list at first.
            shown.addAll(items.filter { it.getText().contains(query, ignoreCase = true) })
            adapter.clear()
            adapter.addAll(shown.map { it.getText() })
        }
        filter("")
        findViewById<EditText>(R.id.editTextSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = filter(s?.toString() ?: "")
        })
        listView.setOnItemClickListener { _, _, position, _ ->
            BaseActivity.getFilter()?.onFilterSelected(tag, arrayListOf(shown[position]))
            finish()
        }
    }
}
