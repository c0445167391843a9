package app.runtime;

import app.functions.FunctionType;
import app.lambdas.Arity0Function;
import app.lambdas.Arity1Function;
import app.lambdas.Arity2Function;
import app.lambdas.Arity3Function;
import app.lambdas.Arity4Function;
import app.lambdas.Arity6Function;

public abstract class TypeIntrinsics {
    /**
     * Throws ClassCastException unless obj is null or a function type whose arity is expectedArity.
     * FunctionBase reports its own arity, and the marker interfaces map to fixed counts. Anything
     * else gives -1, which fails for any expectedArity of 0 or more.
     */
    public static void checkFunctionArity(int expectedArity, Object obj) {
        if (obj != null && (!(obj instanceof FunctionType) || (obj instanceof FunctionBase ? ((FunctionBase) obj).getArity()
                : obj instanceof Arity0Function ? 0
                : obj instanceof Arity1Function ? 1
                : obj instanceof Arity2Function ? 2
                : obj instanceof Arity3Function ? 3
                : obj instanceof Arity4Function ? 4
                : obj instanceof Arity6Function ? 6 : -1) != expectedArity)) {
            throwCastException(obj, "kotlin.jvm.functions.Function" + expectedArity);
        }
    }

    public static void throwCastException(Object obj, String className) {
        String name;
        if (obj == null) {
            name = "null";
        } else {
            name = obj.getClass().getName();
        }
        // Example: "java.lang.String cannot be cast to kotlin.jvm.functions.Function2".
        ClassCastException e = new ClassCastException(name + " cannot be cast to " + className);
        RuntimeChecks.sanitizeStackTrace(e, TypeIntrinsics.class.getName());
        throw e;
    }
}
