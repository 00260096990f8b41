package componente;

import javax.swing.DefaultListModel;

/** Modelo de lista usado pelo DlgLista. */
public class EddyListModel extends DefaultListModel<Object> {
}
