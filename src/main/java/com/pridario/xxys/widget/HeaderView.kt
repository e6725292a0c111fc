/*
 * Top bar with a title, a back button and an optional text menu, set up from XML attributes at
 * inflation and changeable later through setters. The back button finds the hosting activity and
 * calls onBackPressed on it; if none is found, the click does nothing. The menu text shows only
 * while it is non-empty, and its click handler comes from setOnEditClickListener.
 */
package com.pridario.xxys.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.pridario.xxys.R
import com.pridario.xxys.databinding.ViewHeaderBinding
import com.sollano.common.tools.ActivityUtils

class HeaderView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private val binding: ViewHeaderBinding

    init {
        binding = ViewHeaderBinding.inflate(LayoutInflater.from(context), this, true)
        // The attributes of R.styleable.HeaderView: the menu text, the back-button flag (default
        // true) and the title.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.HeaderView)
        val des = ta.getString(R.styleable.HeaderView_header_title)
        val icon = ta.getString(R.styleable.HeaderView_header_menu_text)
        val showBack = ta.getBoolean(R.styleable.HeaderView_header_show_back, true)
        // Recycled only after all three reads; the TypedArray must not be used past this point.
        ta.recycle()
        binding.title.text = des
        binding.backButton.setOnClickListener {
            val activity = ActivityUtils.findActivity(context)
            activity?.onBackPressed()
        }

        // Null or empty menu text hides the menu view entirely.
        if (TextUtils.isEmpty(icon)) {
            binding.menuText.visibility = View.GONE
        } else {
            binding.menuText.visibility = View.VISIBLE
            binding.menuText.text = icon
        }

        if (!showBack) {
            binding.backButton.visibility = View.GONE
        }
    }

    fun hideMenu() {
        binding.menuText.visibility = View.GONE
    }

    /**
     * Returns the current text even while the menu is hidden, e.g. after hideMenu.
     */
    fun getMenuText(): String {
        return binding.menuText.text.toString()
    }

    /**
     * Same rule as at inflation: null or empty hides the menu, anything else shows it and sets the
     * text.
     */
    fun setMenuText(menuText: String?) {
        if (TextUtils.isEmpty(menuText)) {
            binding.menuText.visibility = View.GONE
        } else {
            binding.menuText.visibility = View.VISIBLE
            binding.menuText.text = menuText
        }
    }

    /**
     * Replaces any earlier click handler on the menu text.
     */
    fun setOnEditClickListener(editClickListener: OnClickListener) {
        binding.menuText.setOnClickListener(editClickListener)
    }

    fun setTitle(title: String) {
        binding.title.text = title
    }
}
