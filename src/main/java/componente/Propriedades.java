package componente;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Preferências do usuário guardadas num arquivo de propriedades: lidas ao criar o objeto (se o
 * arquivo existir) e gravadas por salvar().
 */
public class Propriedades extends Properties {

    private final File arquivo;

    public Propriedades(File arquivo) throws IOException {
        this.arquivo = arquivo;
        // A missing file is not an error. The object starts empty and salvar() creates the file.
        if (arquivo.exists()) {
            try (InputStream in = new FileInputStream(arquivo)) {
                load(in);
            }
        }
    }

    public void salvar() throws IOException {
        try (OutputStream out = new FileOutputStream(arquivo)) {
            // The whole file is rewritten with the current entries; with a null comment only the
            // timestamp header is written.
            store(out, null);
        }
    }
}
