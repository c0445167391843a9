package app.functions;

/**
 * Marks every function type, whatever its arity.
 */
public interface FunctionType {
}
