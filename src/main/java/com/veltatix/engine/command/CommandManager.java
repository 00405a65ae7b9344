/*
 * Holds the operation in progress in a map keyed by command class and group tag, so a second edit
 * of the same group reuses the first command and its index. saveCommand encodes the commands in
 * index order, returns the JSON and clears the map. restoreCommand decodes JSON back into
 * commands, and undo and redo run them backward or forward. Only the recording methods are
 * synchronized; restore, undo and redo work on freshly decoded objects and never touch the map.
 */
package com.veltatix.engine.command;

import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.veltatix.base.utils.GsonUtils;
import com.veltatix.base.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Collects the commands of the operation being made, one per group tag and command class: the
 * first command recorded under a group keeps its undo state, later edits of the group only give it
 * new redo state (so a slider drag is one step back to where it started). saveCommand() turns the
 * operation into JSON and starts the next one; undo and redo replay a saved operation on the
 * current timeline (undo in reverse order).
 * <p>
 * The JSON is an array, in the operation's order, of {"name": the command's class, "data": the
 * command (with its tag, index and parameters) in Java serialization, in Base64}; commands and
 * their parameters are Serializable for this.
 */
public class CommandManager {
    private static final CommandManager INSTANCE = new CommandManager();

    /**
     * The key is the class name, "#" and the group tag. Replacing an existing key keeps its
     * insertion position, and the index copied in putCommand keeps its order too.
     */
    private final LinkedHashMap<String, Command> mCommands = new LinkedHashMap<>();

    private CommandManager() {
    }

    public static CommandManager getInstance() {
        return INSTANCE;
    }

    /** The command of this class recorded under the group tag in this operation, or null. */
    public synchronized <T extends Command> T getCommand(String groupTag, Class<T> cls) {
        Command command = mCommands.get(key(groupTag, cls));
        // isInstance is false for null, so a missing key gives null rather than a cast failure.
        return cls.isInstance(command) ? cls.cast(command) : null;
    }

    /** Records the command under the group tag; it takes the next index of the operation. */
    public synchronized void putCommand(String groupTag, Command command) {
        String key = key(groupTag, command.getClass());
        Command old = mCommands.put(key, command);
        // A replaced command inherits the old index; a new one gets size minus 1 after the put,
        // which is its position. Example: the first key put gives size 1 and index 0; a second key
        // gives index 1; putting the first key again leaves size 2 and reuses index 0.
        command.setIndex(old != null ? old.getIndex() : mCommands.size() - 1);
    }

    private static String key(String groupTag, Class<?> cls) {
        // The runtime class is used on put, so getCommand finds the command only when asked with
        // that exact class.
        return cls.getName() + "#" + groupTag;
    }

    /**
     * The operation made so far as JSON, and a new operation begins; an empty string when
     * nothing was recorded.
     */
    public synchronized String saveCommand() {
        // Lets callers tell an empty operation from a saved one without parsing.
        if (mCommands.isEmpty()) {
            return "";
        }
        List<SavedCommand> saved = new ArrayList<>();
        // Ordered by index, which matches the order in which keys were first recorded.
        for (Command command : sorted(mCommands.values())) {
            // Only the simple name is stored; restoreCommand ignores it and relies on data alone.
            saved.add(new SavedCommand(command.getClass().getSimpleName(), encode(command)));
        }
        // Cleared only after every command is encoded. If encode throws, the exception leaves the
        // map as it was.
        mCommands.clear();
        return GsonUtils.toJson(saved);
    }

    /** The commands of a saved operation, in their order; empty for an empty or unreadable one. */
    public List<Command> restoreCommand(String json) {
        List<Command> commands = new ArrayList<>();
        // A null or empty string, or JSON that parses to null, gives an empty list.
        List<SavedCommand> saved = json == null || json.isEmpty() ? null
                : GsonUtils.fromJson(json, new TypeToken<List<SavedCommand>>() {
                }.getType());
        if (saved != null) {
            for (SavedCommand item : saved) {
                // An entry that fails to decode is logged in decode and skipped, so the rest of
                // the operation still replays.
                Command command = decode(item.data);
                if (command != null) {
                    commands.add(command);
                }
            }
        }
        // Sorted again by the index carried inside each decoded command.
        return sorted(commands);
    }

    /** Takes back a saved operation: its commands undone, last first. False when it has none. */
    public boolean undo(String json) {
        List<Command> commands = restoreCommand(json);
        // Reverse order, so later edits are taken back before the ones made earlier in the same
        // operation.
        Collections.reverse(commands);
        for (Command command : commands) {
            command.undo();
        }
        // Reports whether anything was replayed, not whether each command found its target; a
        // command whose tag finds nothing still counts.
        return !commands.isEmpty();
    }

    /** Does a saved operation again: its commands in order. False when it has none. */
    public boolean redo(String json) {
        List<Command> commands = restoreCommand(json);
        for (Command command : commands) {
            command.doIt();
        }
        return !commands.isEmpty();
    }

    /** Drops the commands of the operation being made. */
    public synchronized void deleteCache() {
        mCommands.clear();
    }

    private static List<Command> sorted(Collection<Command> commands) {
        // Copies first, so the caller's collection is untouched. Collections.sort is stable, so
        // equal indexes keep their incoming order.
        List<Command> list = new ArrayList<>(commands);
        Collections.sort(list, Comparator.comparingInt(Command::getIndex));
        return list;
    }

    private static String encode(Command command) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(command);
            }
            // NO_WRAP keeps the Base64 on one line inside the JSON string.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            // A command or parameter that cannot be serialized surfaces as an unchecked exception
            // thrown out of saveCommand.
            throw new IllegalStateException("cannot save " + command.getClass().getSimpleName(), e);
        }
    }

    private static Command decode(String data) {
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is caught
        // below along with stream, class and cast errors.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)))) {
            return (Command) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException | IllegalArgumentException e) {
            LogUtils.e(e);
            return null;
        }
    }

    /** A command as saved: its class name (for reading the JSON) and the command itself. */
    private static class SavedCommand {
        /**
         * Written into the JSON but never read back.
         */
        private final String name;
        private final String data;

        SavedCommand(String name, String data) {
            this.name = name;
            this.data = data;
        }
    }
}
