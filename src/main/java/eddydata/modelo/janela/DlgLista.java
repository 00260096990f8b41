/*
 * Shows an EddyListModel in a single-selection list with Ok and Cancelar buttons, and every
 * outcome goes through responder. responder passes the index on only at its first call, guarded by
 * respondido. It disposes the dialog on every call, so a later Esc or close after Ok reports
 * nothing.
 */
package eddydata.modelo.janela;

import componente.EddyListModel;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

/**
 * Escolha de um item de lista. Duplo clique, Enter ou "Ok" chamam callback.acao(índice escolhido);
 * "Cancelar", Esc ou fechar a janela chamam acao(-1). O callback é chamado uma única vez.
 */
public class DlgLista extends JDialog {

    public interface Callback {

        void acao(int indice);
    }

    private final JList<Object> lista;
    private final Callback callback;
    /**
     * Set on the first responder call; later calls only dispose.
     */
    private boolean respondido;

    public DlgLista(Frame dono, boolean modal, EddyListModel modelo, Callback callback, String titulo) {
        super(dono, titulo, modal);
        this.callback = callback;
        lista = new JList<>(modelo);
        lista.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Preselects the first entry so Ok or Enter can answer at once. An empty list has no
        // selection, and Ok then does nothing.
        if (modelo.getSize() > 0) {
            lista.setSelectedIndex(0);
        }
        lista.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click counts only with a selection.
                if (e.getClickCount() == 2 && lista.getSelectedIndex() != -1) {
                    responder(lista.getSelectedIndex());
                }
            }
        });
        JButton ok = new JButton("Ok");
        ok.addActionListener(e -> {
            if (lista.getSelectedIndex() != -1) {
                responder(lista.getSelectedIndex());
            }
        });
        JButton cancelar = new JButton("Cancelar");
        cancelar.addActionListener(e -> responder(-1));
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(ok);
        botoes.add(cancelar);
        getContentPane().add(new JScrollPane(lista), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        // Enter anywhere in the dialog presses Ok.
        getRootPane().setDefaultButton(ok);
        // Esc answers -1 while the dialog window has focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancelar");
        getRootPane().getActionMap().put("cancelar", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                responder(-1);
            }
        });
        // The close box disposes through this setting and also reports -1 through windowClosing.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                responder(-1);
            }
        });
        setSize(400, 300);
        setLocationRelativeTo(dono);
    }

    private void responder(int indice) {
        if (!respondido) {
            respondido = true;
            // The callback runs before dispose, while the dialog still exists.
            callback.acao(indice);
        }
        dispose();
    }
}
