package componente;

import javax.swing.JComponent;

/**
 * Componente invisível que carrega um texto; com setName("COLUNA") participa, como os campos
 * visíveis, da leitura e do preenchimento de formulários pelo nome da coluna.
 */
public class CampoInvisivel extends JComponent {

    private String info;

    public CampoInvisivel() {
        // Starts hidden; its text lives in info, not in anything painted.
        setVisible(false);
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
