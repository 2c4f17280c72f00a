package app.scope

/** The scope an exec's block runs in, made by ScopeFactory; parent is the scope it runs under. */
class ExecScope(val parent: ExecScope?)
