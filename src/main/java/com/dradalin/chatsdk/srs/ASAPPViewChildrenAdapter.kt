/*
 * Keeps the components of one view level and answers queries over the whole tree. Each query
 * recurses into any child whose view implements ASAPPViewGroupInterface, through that view's own
 * adapter.
 */
package com.dradalin.chatsdk.srs

import com.dradalin.chatsdk.components.Component
import com.dradalin.chatsdk.components.ComponentType

class ASAPPViewChildrenAdapter {
    var allChildren: MutableList<Component> = mutableListOf()

    fun add(child: Component) = allChildren.add(child)

    /**
     * Searches depth-first: a child is checked before its descendants, and the first match wins.
     */
    fun getComponentById(id: String): Component? {
        for (child in allChildren) {
            if (child.id == id) {
                return child
            }
            (child.view as? ASAPPViewGroupInterface)?.childrenAdapter?.getComponentById(id)?.let {
                return it
            }
        }

        return null
    }

    fun getComponentsByType(type: ComponentType): List<Component> {
        val components = mutableListOf<Component>()
        for (child in allChildren) {
            if (child.type == type) {
                components.add(child)
            }
            (child.view as? ASAPPViewGroupInterface)?.childrenAdapter?.getComponentsByType(type)?.let {
                components.addAll(it)
            }
        }

        return components
    }

    /**
     * Merges name/value pairs from the whole tree in child order, so a later plain name overwrites
     * an earlier one. Names containing "[]" build up a list instead. For example, "opts[]" with
     * values "a" and then ["b", null] gives ["a", "b"].
     */
    val inputFieldsWithNameAndValue: Map<String, Any>
        get() {
            val inputFields = mutableMapOf<String, Any>()
            for (child in allChildren) {
                addNameValue(inputFields, child.name, child.valueFromView)

                (child.view as? ASAPPViewGroupInterface)?.childrenAdapter?.inputFieldsWithNameAndValue
                    ?.forEach { addNameValue(inputFields, it.key, it.value) }
            }
            return inputFields
        }

    private fun addNameValue(inputFields: MutableMap<String, Any>, name: String?, value: Any?) {

        // Unnamed components and null values never reach the map.
        if (name.isNullOrEmpty() || value == null) {
            return
        }

        if (name.contains("[]")) {
            try {
                // An existing entry is reused only if it is already a MutableList. Any other value
                // under that name is replaced by a fresh list.
                val list = (if (inputFields.containsKey(name) && inputFields[name] is MutableList<*>) {
                    inputFields[name] as MutableList<Any>
                } else {
                    mutableListOf()
                })
                if (value is List<*>) {
                    value.forEach {
                        if (it != null) {
                            list.add(it)
                        }
                    }
                } else {
                    list.add(value)
                }

                inputFields[name] = list
                return
            } catch (e: ClassCastException) {
                e.printStackTrace()
                return
            }
        }

        inputFields[name] = value
    }

    /* Returns true if all component in the view tree have been filled according to their required attribute */
    val areAllRequiredInputsFilled: Boolean
        get() = allChildren.all {
            // A component with no group view counts as filled below itself, so only its own
            // required flag matters.
            it.wasRequiredInputFilled && (it.view as? ASAPPViewGroupInterface)?.childrenAdapter?.areAllRequiredInputsFilled ?: true
        }
}
