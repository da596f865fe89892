/*
 * Keeps the ordered list of wildcard tables and the sets of states and commands that parsing may
 * accept, and converts the list to and from bytes. serialize records its byte count as the last
 * serialized size; parse reads a table count, then for each table a type, its conditions and its
 * commands, and swaps the list in only once every table was read.
 */
package css.metadata.common_br.wildcard.model;

import css.metadata.common_br.wildcard.model.command.CommandModel;
import css.metadata.common_br.wildcard.model.state.WildcardState;

import java.io.ByteArrayOutputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.ToIntFunction;

/**
 * The wildcard tables, and the states and commands that they may use.
 */
public abstract class WildCardModel {
    /**
     * getTables returns this very list, so callers add and remove tables on it directly.
     */
    private final List<WildCardTable> tables = new ArrayList<>();
    private Set<? extends WildcardState> states;
    private Set<? extends CommandModel> commands;
    private int lastSerializedSize;

    protected WildCardModel(Set<? extends WildcardState> states, Set<? extends CommandModel> commands) {
        reload(states, commands);
    }

    public abstract WildCardTable[] getDefaultTables();

    public List<WildCardTable> getTables() {
        return tables;
    }

    public void deleteAllTables() {
        tables.clear();
    }

    public int getTablesCount() {
        return tables.size();
    }

    public void createEmptyTable() {
        tables.add(new WildCardTable(null));
    }

    public void reload(Set<? extends WildcardState> states, Set<? extends CommandModel> commands) {
        this.states = states;
        this.commands = commands;
    }

    public int getLastSerializedSize() {
        return lastSerializedSize;
    }

    public void setLastSerializedSize(int lastSerializedSize) {
        this.lastSerializedSize = lastSerializedSize;
    }

    /** Bytes: the table count, then each table. */
    public byte[] serialize() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tables.size());
        tables.forEach(table -> table.write(out));
        // Example: one table with one condition and one command gives 1 count byte plus 8 table
        // bytes, so 9.
        lastSerializedSize = out.size();
        return out.toByteArray();
    }

    /** Replaces the tables with those of the bytes; on an error nothing changes. */
    public void parse(byte[] bytes) throws CodePlugParseError {
        ByteBuffer in = ByteBuffer.wrap(bytes);
        List<WildCardTable> parsed = new ArrayList<>();
        try {
            for (int count = in.get() & 0xFF; count > 0; count--) {
                int type = in.get() & 0xFF;
                // Type 0 is a user table with no type; 1 to 3 pick TRC, external PTT and
                // redundancy as ordinal plus one, and anything above 3 is rejected.
                if (type > WildCardTable.Type.values().length) {
                    throw new CodePlugParseError("unknown table type " + type);
                }
                WildCardTable table = new WildCardTable(type == 0 ? null : WildCardTable.Type.values()[type - 1]);
                for (int conditions = in.get() & 0xFF; conditions > 0; conditions--) {
                    // A state is matched by its ordinal, and any nonzero byte counts as expected
                    // true.
                    table.addCondition(find(states, Enum::ordinal, in.get()), in.get() != 0);
                }
                for (int commandCount = in.get() & 0xFF; commandCount > 0; commandCount--) {
                    // The parameter is two bytes, high byte first as ByteBuffer reads by default,
                    // taken unsigned: bytes 0x01 0x2C give 300.
                    table.addCommand(find(commands, CommandModel::getCode, in.get()), in.getShort() & 0xFFFF);
                }
                parsed.add(table);
            }
        } catch (BufferUnderflowException e) {
            throw new CodePlugParseError("wildcard tables cut short");
        }
        tables.clear();
        tables.addAll(parsed);
    }

    /**
     * Returns the first item whose code equals the byte taken unsigned; a code missing from the
     * current set is an error rather than a null.
     */
    private static <T> T find(Set<? extends T> available, ToIntFunction<T> code, byte value) throws CodePlugParseError {
        for (T item : available) {
            if (code.applyAsInt(item) == (value & 0xFF)) {
                return item;
            }
        }
        throw new CodePlugParseError("code " + (value & 0xFF) + " not available in this mode");
    }
}
