/*
 * Builds and records undo/redo commands by reflection from a command name and two argument arrays.
 * saveOperate resolves the class in this package. It reuses the command already recorded for the
 * group in the current operation, or constructs a new one with an UndoParam, and then installs a
 * fresh RedoParam through setRedoParam. newParam and the fits helpers choose a parameter
 * constructor by matching runtime argument types, letting boxed numbers widen and a trailing
 * varargs array be left out. needSaveOperate is the shared reading of the optional boolean flag
 * that the edit helpers take.
 */
package com.veltatix.engine.command;

import com.veltatix.base.utils.LogUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Records commands by name for the helpers that make edits.
 */
public class CommandUtil {
    /** Widening order of the number kinds: byte, short, int, long, float, double. */
    private static final Class<?>[] NUMBERS = {Byte.class, Short.class, Integer.class, Long.class, Float.class, Double.class};
    /**
     * Same order as NUMBERS: comparing a value's index there with the target's index here decides
     * widening.
     */
    private static final Class<?>[] PRIMITIVES = {byte.class, short.class, int.class, long.class, float.class, double.class};

    /** True unless the caller passed false: no flag means an edit of the user, to be recorded. */
    public static boolean needSaveOperate(boolean... needSaveOperate) {
        // Only the first flag counts. Example: no flags or null gives true, (false) gives false,
        // and (true, false) gives true.
        return needSaveOperate == null || needSaveOperate.length == 0 || needSaveOperate[0];
    }

    /**
     * Records the command of this package named commandName: made as new X(tag, new
     * X.UndoParam(undoArgs)) unless one of its class is recorded under the group tag in this
     * operation already, which keeps its undo state; either way it gets X.RedoParam(redoArgs).
     * The parameter constructors are picked by the arguments' runtime types (a wrapper fits its
     * primitive and the wider ones, a trailing varargs array may be left out). A name or arguments
     * that fit no class or constructor are logged and nothing is recorded.
     */
    public static void saveOperate(String commandName, Object[] undoArgs, Object[] redoArgs, String tag, String groupTag) {
        try {
            Class<?> cls = Class.forName(CommandUtil.class.getPackage().getName() + "." + commandName);
            if (!Command.class.isAssignableFrom(cls)) {
                // Raised as ClassNotFoundException, so the single catch below logs it like an
                // unknown name.
                throw new ClassNotFoundException(commandName + " is no command");
            }
            CommandManager manager = CommandManager.getInstance();
            Command command = manager.getCommand(groupTag, cls.asSubclass(Command.class));
            // Built before any command is looked up or made. If no RedoParam constructor fits,
            // nothing is recorded.
            Object redoParam = newParam(Class.forName(cls.getName() + "$RedoParam"), redoArgs);
            // Only the first edit of a group builds an UndoParam, so the undoArgs of later edits
            // are ignored.
            if (command == null) {
                Class<?> undoClass = Class.forName(cls.getName() + "$UndoParam");
                Object undoParam = newParam(undoClass, undoArgs);
                // Needs a public constructor taking exactly (String, UndoParam).
                command = (Command) cls.getConstructor(String.class, undoClass).newInstance(tag, undoParam);
                // putCommand gives the new command the next index of the operation.
                manager.putCommand(groupTag, command);
            }
            // Found by name among the public methods, inherited ones included. A class without a
            // one-argument setRedoParam keeps whatever redo state it had.
            for (Method method : cls.getMethods()) {
                if ("setRedoParam".equals(method.getName()) && method.getParameterTypes().length == 1) {
                    method.invoke(command, redoParam);
                }
            }
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            LogUtils.e("cannot record " + commandName + ": " + e);
        }
    }

    static Object newParam(Class<?> cls, Object[] args) throws ReflectiveOperationException {
        // A null args array means no arguments.
        Object[] given = args == null ? new Object[0] : args;
        for (Constructor<?> constructor : cls.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            Object[] values = given;
            // Example: UndoParam(long, boolean...) given {5L} has 1 == 2 - 1 arguments, so values
            // becomes {5L, new boolean[0]} and then fits.
            if (constructor.isVarArgs() && given.length == types.length - 1) {
                values = Arrays.copyOf(given, types.length);
                values[types.length - 1] = Array.newInstance(types[types.length - 1].getComponentType(), 0);
            }
            // The first fitting constructor in getConstructors order is used; reflection does not
            // specify that order.
            if (fits(types, values)) {
                return constructor.newInstance(values);
            }
        }
        throw new NoSuchMethodException("no constructor of " + cls.getName() + " takes " + Arrays.toString(given));
    }

    private static boolean fits(Class<?>[] types, Object[] values) {
        // Arity must match exactly once varargs padding is done. An explicit varargs array also
        // fits, since it is an instance of the array type.
        if (types.length != values.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (!fits(types[i], values[i])) {
                return false;
            }
        }
        return true;
    }

    /** Whether the value can be passed for the type: by class, or unboxed with a widening. */
    private static boolean fits(Class<?> type, Object value) {
        if (!type.isPrimitive()) {
            // null passes for any reference type.
            return value == null || type.isInstance(value);
        }
        // A Boolean fits only boolean; booleans have no place in the number ranks.
        if (value instanceof Boolean) {
            return type == boolean.class;
        }
        // Example: an Integer has rank 2; long.class has index 3, which is at least 2, so it fits;
        // short.class has index 1, so it does not. null, Character or any other class gives -1 and
        // never fits a primitive.
        int rank = Arrays.asList(NUMBERS).indexOf(value == null ? null : value.getClass());
        return rank >= 0 && Arrays.asList(PRIMITIVES).indexOf(type) >= rank;
    }
}
