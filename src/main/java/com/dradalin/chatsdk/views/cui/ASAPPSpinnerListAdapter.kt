package com.dradalin.chatsdk.views.cui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.dradalin.chatsdk.components.style.ComponentStyle
import com.dradalin.chatsdk.databinding.AsappDropdownItemBinding
import com.dradalin.chatsdk.databinding.AsappDropdownSelectedItemBinding
import com.dradalin.chatsdk.utils.getDropDownItemBackgroundDrawable
import com.dradalin.chatsdk.utils.textBodyColor
import com.dradalin.chatsdk.utils.textHintColor

/**
 * Options of a dropdown. With [hasPlaceholder] the first option is the placeholder: shown in the
 * hint color and left out of the open list.
 */
internal class ASAPPSpinnerListAdapter(
    context: Context,
    private val options: List<ASAPPSpinnerOption>,
    private val style: ComponentStyle,
    private val hasPlaceholder: Boolean = false
) : ArrayAdapter<ASAPPSpinnerOption>(context, 0, options) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding = AsappDropdownSelectedItemBinding.inflate(LayoutInflater.from(context), parent, false)
        val option = options[position]
        binding.itemText.text = option.text
        binding.itemText.setTextColor(
            if (hasPlaceholder && position == 0) context.textHintColor else context.textBodyColor
        )
        return binding.root
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding = AsappDropdownItemBinding.inflate(LayoutInflater.from(context), parent, false)
        binding.itemText.text = options[position].text
        binding.itemText.setTextColor(context.textBodyColor)
        binding.root.background = context.getDropDownItemBackgroundDrawable()
        // The placeholder stays in the list (index 0 is the selection) but takes no room.
        if (hasPlaceholder && position == 0) {
            binding.root.visibility = View.GONE
            binding.root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
        }
        return binding.root
    }

    override fun isEnabled(position: Int): Boolean = !(hasPlaceholder && position == 0)
}
