package css.metadata.common_br.wildcard.model;

import css.metadata.common_br.wildcard.model.command.CommandModel;
import css.metadata.common_br.wildcard.model.state.WildcardState;

import java.io.ByteArrayOutputStream;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A wildcard table: when every condition's state has its expected value, the commands run.
 */
public class WildCardTable {
    /** The kind of a default table; a user's table has none. */
    public enum Type {
        TRC_TABLE_TYPE, EXT_PTT_TABLE_TYPE, REDUNDANCY_TABLE_TYPE
    }

    private final Type type;
    /**
     * Insertion order is the order write puts the entries in.
     */
    private final List<Map.Entry<WildcardState, Boolean>> conditions = new ArrayList<>();
    private final List<Map.Entry<CommandModel, Integer>> commands = new ArrayList<>();

    public WildCardTable(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public WildCardTable addCondition(WildcardState state, boolean expected) {
        conditions.add(new SimpleEntry<>(state, expected));
        return this;
    }

    public WildCardTable addCommand(CommandModel command, int parameter) {
        commands.add(new SimpleEntry<>(command, parameter));
        return this;
    }

    /** Bytes: type (0 none), condition count, state code and 0/1 each, command count, code and two-byte parameter each. */
    void write(ByteArrayOutputStream out) {
        // 0 for a user table, ordinal + 1 for a default type; parse maps it back.
        out.write(type == null ? 0 : type.ordinal() + 1);
        out.write(conditions.size());
        conditions.forEach(condition -> {
            // A state's code is its ordinal, in one byte.
            out.write(condition.getKey().ordinal());
            out.write(condition.getValue() ? 1 : 0);
        });
        out.write(commands.size());
        commands.forEach(command -> {
            out.write(command.getKey().getCode());
            // High byte first, as getShort reads it: 300 gives 1, then 44. Only the low 16 bits
            // survive.
            out.write(command.getValue() >> 8);
            out.write(command.getValue());
        });
    }

    /** The number of bytes that write gives. */
    public int size() {
        // Sized by writing, so it always agrees with write, at the cost of a full write per call.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out);
        return out.size();
    }

    @Override
    public String toString() {
        // A null type shows as USER_TABLE.
        return (type == null ? "USER_TABLE" : type) + " if " + conditions + " then " + commands;
    }
}
