/*
 * A single factory from getInstance makes each new ExecScope; a null parent gives a root scope.
 */
package app.scope.factory

import app.scope.ExecScope

class ScopeFactory private constructor() {

    fun create(parent: ExecScope?): ExecScope = ExecScope(parent)

    companion object {
        private val instance = ScopeFactory()

        fun getInstance(): ScopeFactory = instance
    }
}
