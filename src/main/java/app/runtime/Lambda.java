/*
 * Base for function objects that stores a fixed arity and renders itself from its first generic
 * interface.
 */
package app.runtime;

import java.io.Serializable;

public abstract class Lambda implements FunctionBase, Serializable {
    public final int arity;

    public Lambda(int arity) {
        this.arity = arity;
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final String toString() {
        String rendered = getClass().getGenericInterfaces()[0].toString();
        // Strips the 21-character package prefix. Example: kotlin.jvm.functions.Function1<A, B>
        // becomes Function1<A, B>.
        if (rendered.startsWith("kotlin.jvm.functions.")) {
            rendered = rendered.substring(21);
        }
        RuntimeChecks.checkNotNullValue(rendered, "renderLambdaToString(this)");
        return rendered;
    }
}
