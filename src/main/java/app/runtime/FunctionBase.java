/*
 * Function type that can report how many parameters it takes.
 */
package app.runtime;

import app.functions.FunctionType;

public interface FunctionBase extends FunctionType {
    int getArity();
}
