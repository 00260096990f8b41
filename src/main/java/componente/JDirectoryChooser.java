package componente;

import javax.swing.JFileChooser;

/** Seletor de pastas (somente diretórios). */
public class JDirectoryChooser extends JFileChooser {

    public JDirectoryChooser() {
        // Only folders can be chosen, and getSelectedFile returns the folder.
        setFileSelectionMode(DIRECTORIES_ONLY);
    }
}
