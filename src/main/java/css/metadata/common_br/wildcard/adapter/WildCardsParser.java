package css.metadata.common_br.wildcard.adapter;

import css.metadata.common_br.wildcard.model.CodePlugParseError;
import css.metadata.common_br.wildcard.model.WildCardModel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads the wildcard tables of a WinRSS codeplug file, which holds them in the model's bytes.
 */
public class WildCardsParser {
    /**
     * Empty until a file is read, so parsing before then fails with the tables cut short.
     */
    private byte[] input = new byte[0];

    public void setWildCardInputFromFile(File file) throws IOException {
        // The whole file is read into memory, and its first byte must be the table count.
        input = Files.readAllBytes(file.toPath());
    }

    public void parseModel(WildCardModel model) throws CodePlugParseError {
        model.parse(input);
    }
}
