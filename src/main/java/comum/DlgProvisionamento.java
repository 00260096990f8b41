/*
 * Modal dialog where the user chooses which reserves to print. It then passes an SQL filter
 * fragment to one of two reports. The constructor normalizes the incoming reserve id, builds the
 * controls, and then enables and preselects the radio options. getRegistro turns the chosen option
 * into an "AND ..." clause, or into null when the period is invalid. imprimir stops on null;
 * otherwise it hands the clause to RptProvisionamento2 when tipo is 2 and to RptProvisionamento
 * for any other tipo. The F5, F6 and F7 keys and the three buttons lead to the same actions:
 * close, print and preview.
 */
package comum;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptProvisionamento;
import relatorio.RptProvisionamento2;

/**
 * Emissão do provisionamento das reservas de dotação: tipo 1 lista CONTABIL_RESERVA
 * (RptProvisionamento), tipo 2 os itens de CONTABIL_RESERVA2 (RptProvisionamento2). Imprime a
 * reserva selecionada na tela que abriu o diálogo (id "0" quando nenhuma), as de um período ou
 * todas as ativas.
 */
public class DlgProvisionamento extends HotkeyDialog {

    private final Acesso acesso;
    private final String id_orgao;
    private final int id_exercicio;
    /**
     * Reserve key, stripped of single quotes and trimmed; "0" means nothing was selected on the
     * calling screen.
     */
    private final String id_registro;
    /**
     * 2 selects the item report and a text-quoted id; every other value selects the first report
     * and a numeric id.
     */
    private final int tipo;

    public DlgProvisionamento(Acesso acesso, String id_orgao, int id_exercicio, String id_registro, int tipo) {
        super(null, true);
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        // Quotes are removed because getRegistro concatenates this id into SQL text; a null id
        // becomes "0", the same marker as no selection.
        this.id_registro = id_registro == null ? "0" : id_registro.replace("'", "").trim();
        this.tipo = tipo;
        // Must run before the lines below, because it creates rdRegistro and rdTodos; touching
        // them earlier would throw NullPointerException.
        initComponents();
        // With id "0" the single-reserve option is disabled and "all active" is preselected. This
        // way the default state never builds a clause for reserve 0.
        boolean selecionado = !this.id_registro.equals("0");
        rdRegistro.setEnabled(selecionado);
        (selecionado ? rdRegistro : rdTodos).setSelected(true);
        // Runs after initComponents has called pack, so the dialog already has its final size when
        // centered.
        centralizar();
    }

    /** Filtro acrescentado ao SQL do relatório (depois de "AND ...ATIVO = 'S'"); null se inválido. */
    String getRegistro() {
        if (rdRegistro.isSelected()) {
            // For tipo 1, id "15" gives "AND RD.ID_RESERVA = 15"; for tipo 2 the id is passed
            // through Util.quotarStr as text.
            return "AND RD.ID_RESERVA = " + (tipo == 2 ? Util.quotarStr(id_registro) : Util.parseSqlInt(id_registro));
        }
        if (rdPeriodo.isSelected()) {
            // Both dates are checked against the current database dialect. On failure an alert is
            // shown, and null makes imprimir return without opening any report.
            if (!Util.isDate(txtData1.getText(), acesso.getSgbd()) || !Util.isDate(txtData2.getText(), acesso.getSgbd())) {
                Util.mensagemAlerta("Informe o período!");
                return null;
            }
            // Tipo 2 filters on the item date (alias I) rather than the reserve date (RD); BETWEEN
            // includes both ends of the period.
            return "AND " + (tipo == 2 ? "I" : "RD") + ".DATA BETWEEN " + Util.parseSqlDate(txtData1.getText(), acesso.getSgbd())
                    + " AND " + Util.parseSqlDate(txtData2.getText(), acesso.getSgbd());
        }
        // "Todas as reservas ativas" adds no filter, so the report relies only on its own
        // active-record condition.
        return "";
    }

    private void imprimir(boolean visualizar) {
        // Null means validation failed and the user was already warned, so nothing else happens.
        String registro = getRegistro();
        if (registro == null) {
            return;
        }
        if (tipo == 2) {
            // The filter fragment goes as the last argument; visualizar is true when reached from
            // F7 or its button and false from F6.
            new RptProvisionamento2(acesso, "", visualizar, id_orgao, id_exercicio, acesso.getUsuario(), "", registro).exibirRelatorio();
        } else {
            new RptProvisionamento(acesso, "", visualizar, id_orgao, id_exercicio, acesso.getUsuario(), "", registro).exibirRelatorio();
        }
    }

    @Override
    protected void eventoF5() {
        dispose();
    }

    @Override
    protected void eventoF6() {
        imprimir(false);
    }

    @Override
    protected void eventoF7() {
        imprimir(true);
    }

    /**
     * Code 5 closes the dialog, 7 previews and any other code prints, matching eventoF5, eventoF7
     * and eventoF6 so buttons and keys behave alike.
     */
    private JButton botao(String texto, final int acao) {
        JButton b = new JButton(texto);
        b.setBackground(new Color(250, 250, 250));
        b.setFont(new Font("Dialog", 0, 11));
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (acao == 5) {
                    eventoF5();
                } else {
                    imprimir(acao == 7);
                }
            }
        });
        return b;
    }

    private JRadioButton opcao(String texto, ButtonGroup grupo) {
        JRadioButton r = new JRadioButton(texto);
        r.setBackground(new Color(250, 250, 250));
        r.setFont(new Font("Dialog", 0, 11));
        // All three options share one ButtonGroup, so selecting one clears the others and exactly
        // one remains selected.
        grupo.add(r);
        return r;
    }

    /**
     * Builds a white title banner, a body with the three options and two date fields, and a button
     * bar; pack comes last so the sizes reflect every component added.
     */
    private void initComponents() {
        ButtonGroup grupo = new ButtonGroup();
        JPanel pnlTopo = new JPanel();
        JLabel lblTitulo = new JLabel("EMISSÃO DE PROVISIONAMENTO");
        JLabel lblSubtitulo = new JLabel("Selecione as reservas para a impressão");
        JLabel lblIcone = new JLabel(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));
        JPanel pnlCorpo = new JPanel();
        rdRegistro = opcao("Somente a reserva selecionada", grupo);
        rdPeriodo = opcao("Período:", grupo);
        rdTodos = opcao("Todas as reservas ativas", grupo);
        txtData1 = new EddyFormattedTextField();
        // The mask fixes the input to a two-two-four digit layout, and getRegistro validates the
        // text with Util.isDate before using it.
        txtData1.setMask("##/##/####");
        txtData1.setName("DATA1");
        txtData2 = new EddyFormattedTextField();
        txtData2.setMask("##/##/####");
        txtData2.setName("DATA2");
        JLabel lblA = new JLabel("à");
        JPanel pnlBaixo = new JPanel();

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Provisionamento");

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 65));
        lblTitulo.setFont(new Font("Dialog", 1, 14));
        lblSubtitulo.setFont(new Font("Dialog", 0, 12));
        GroupLayout t = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(t);
        t.setHorizontalGroup(t.createSequentialGroup().addContainerGap()
            .add(t.createParallelGroup(GroupLayout.LEADING).add(lblTitulo).add(lblSubtitulo))
            .addPreferredGap(LayoutStyle.RELATED, 27, Short.MAX_VALUE).add(lblIcone).addContainerGap());
        t.setVerticalGroup(t.createParallelGroup(GroupLayout.LEADING)
            .add(t.createSequentialGroup().addContainerGap().add(lblTitulo).addPreferredGap(LayoutStyle.RELATED).add(lblSubtitulo))
            .add(t.createSequentialGroup().addContainerGap().add(lblIcone)));
        getContentPane().add(pnlTopo, BorderLayout.PAGE_START);

        pnlCorpo.setBackground(new Color(250, 250, 250));
        GroupLayout c = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(c);
        c.setHorizontalGroup(c.createSequentialGroup().addContainerGap()
            .add(c.createParallelGroup(GroupLayout.LEADING).add(rdRegistro).add(rdTodos)
                .add(c.createSequentialGroup().add(rdPeriodo).addPreferredGap(LayoutStyle.RELATED)
                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(lblA)
                    .addPreferredGap(LayoutStyle.RELATED).add(txtData2, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        c.setVerticalGroup(c.createSequentialGroup().addContainerGap().add(rdRegistro).addPreferredGap(LayoutStyle.RELATED)
            .add(c.createParallelGroup(GroupLayout.BASELINE).add(rdPeriodo).add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(lblA).add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.RELATED).add(rdTodos).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(237, 237, 237));
        pnlBaixo.add(botao("F6 - Imprimir", 6));
        pnlBaixo.add(botao("F7 - Visualizar", 7));
        pnlBaixo.add(botao("F5 - Cancelar", 5));
        getContentPane().add(pnlBaixo, BorderLayout.SOUTH);
        // Sets the window size from the preferred sizes given above, including the fixed 86-pixel
        // date fields.
        pack();
    }

    private JRadioButton rdPeriodo;
    private JRadioButton rdRegistro;
    private JRadioButton rdTodos;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
}
