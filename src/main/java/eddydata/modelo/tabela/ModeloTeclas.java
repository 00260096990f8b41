package eddydata.modelo.tabela;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.function.BooleanSupplier;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Controle de teclado e de situação (StatusTabela) de uma grade editável. As operações são as
 * subclasses (inserir, alterar, salvar, cancelar, remover), cada uma devolvendo a nova situação.
 * Teclas instaladas na tabela: Insert insere, F2 altera e Delete remove (em navegação); Enter salva
 * e Esc cancela (em inserção/alteração). Fora dessas situações as teclas mantêm a ação da tabela.
 */
public abstract class ModeloTeclas {

    /**
     * The status starts in navigation. It changes only through setStatusTabela and the invocar
     * methods.
     */
    private StatusTabela status = StatusTabela.NAVEGACAO;

    public abstract StatusTabela inserir();

    public abstract StatusTabela alterar();

    public abstract StatusTabela salvar();

    public abstract StatusTabela cancelar();

    public abstract StatusTabela remover();

    public StatusTabela getStatusTabela() {
        return status;
    }

    public void setStatusTabela(StatusTabela status) {
        this.status = status;
    }

    public void invocarInserir() {
        // Whatever the operation returns is stored. To stay in the current status, an operation
        // must return it.
        setStatusTabela(inserir());
    }

    public void invocarAlterar() {
        setStatusTabela(alterar());
    }

    public void invocarSalvar() {
        setStatusTabela(salvar());
    }

    public void invocarCancelar() {
        setStatusTabela(cancelar());
    }

    public void invocarRemover() {
        setStatusTabela(remover());
    }

    public void instalar(final JTable tabela) {
        // The conditions are checked when a key is pressed, not at install time, so the bindings
        // follow later status changes.
        BooleanSupplier navegando = () -> status == StatusTabela.NAVEGACAO;
        BooleanSupplier editando = () -> status != StatusTabela.NAVEGACAO;
        ligar(tabela, KeyEvent.VK_INSERT, navegando, this::invocarInserir);
        ligar(tabela, KeyEvent.VK_F2, navegando, this::invocarAlterar);
        ligar(tabela, KeyEvent.VK_DELETE, navegando, this::invocarRemover);
        ligar(tabela, KeyEvent.VK_ENTER, editando, this::invocarSalvar);
        ligar(tabela, KeyEvent.VK_ESCAPE, editando, () -> {
            // An open cell editor is cancelled first, so its pending value is discarded before the
            // row is cancelled.
            if (tabela.isEditing()) {
                tabela.getCellEditor().cancelCellEditing();
            }
            invocarCancelar();
        });
    }

    /** Liga a tecla à operação quando a condição vale; senão executa a ação anterior da tecla. */
    private static void ligar(JTable tabela, int tecla, final BooleanSupplier condicao, final Runnable operacao) {
        KeyStroke ks = KeyStroke.getKeyStroke(tecla, 0);
        InputMap mapa = tabela.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // The table's existing binding is captured before it is replaced, so it still runs
        // whenever the condition is false.
        Object nomeAnterior = mapa.get(ks);
        final Action anterior = nomeAnterior == null ? null : tabela.getActionMap().get(nomeAnterior);
        // There is one action name per key code, so each key has a single binding on the table.
        String nome = "modeloTeclas" + tecla;
        mapa.put(ks, nome);
        tabela.getActionMap().put(nome, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (condicao.getAsBoolean()) {
                    operacao.run();
                } else if (anterior != null) {
                    anterior.actionPerformed(e);
                }
            }
        });
    }
}
