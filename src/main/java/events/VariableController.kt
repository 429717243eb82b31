/*
 * An interface for looking up, adding, clearing and binding named variables, with a change
 * listener and release. get is built on findVariable and returns null when no variable has that
 * name.
 */
package events

import actions.VariableChangeAction
import binding.BindingResult
import requests.BindingRequest
import scopes.BindingScope
import variables.VariableValue

interface VariableController{
    fun get(name: String): Any? {
        return findVariable(name)?.getValue()
    }

    fun findVariable(name: String): VariableValue?

    fun addVariable(variable: VariableValue)

    fun clearVariables()

    fun setChangeListener(onChange: (Any?) -> Unit)

    fun bindVariables(
        tokens: List<*>,
        request: BindingRequest,
    ): BindingResult

    fun bindVariable(
        name: String,
        scope: BindingScope,
        callback: VariableChangeAction,
    ): BindingResult

    fun release()

}
