/*
 * Modal Swing dialog that gathers a destination folder and a set of identifier fields, builds a
 * file name from them and hands both to the exporter class chosen by tipo. rotulos(tipo) fixes how
 * many fields exist and their order; the constructor either creates plain text fields for them or,
 * for AJUSTE and EMPENHO, borrows the contract and commitment fields of a filter panel and adds a
 * search table. pesquisar fills that table from CONTABIL_EMPENHO, selecionar copies a chosen row
 * into the fields, and exportar() checks the folder and fields, derives the path with arquivo and
 * dispatches through exportar(String). Field index i means rotulos(tipo)[i] in v, n, arquivo and
 * every dispatch branch.
 */
package syriria.xml;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.sql.Valor;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import syriria.ajuste.xml.ExportarAjuste;
import syriria.documentofiscal.xml.ExportarDocumentoFiscal;
import syriria.empenho.xml.ExportarEmpenho;
import syriria.execucao.xml.ExportarExecucao;
import syriria.obra.xml.ExportarObra;
import syriria.pagamento.xml.ExportarPagamento;
import syriria.registropreconao.xml.ExportarRegistroPrecoNao;
import syriria.registroprecosim.xml.ExportarRegistroPrecoSim;
import syriria.termoaditivo.xml.ExportarTermoAditivo;

/**
 * Exports one SYRIRIA document of the session's órgão and exercise. tipo is REGISTRO_PRECO_NAO,
 * REGISTRO_PRECO_SIM, AJUSTE, EMPENHO, EXECUCAO, PAGAMENTO, DOCUMENTO_FISCAL, OBRA or
 * TERMO_ADITIVO; the dialog asks for the destination folder and the identifiers that exporter
 * needs, and writes TIPO_identificadores.xml in the folder. AJUSTE and EMPENHO take them from their
 * filter panel (ControleMnuAjuste, ControleMnuEmpenho), which lists the commitments it selects: a
 * chosen row fills contract and commitment; several EMPENHO rows are exported together.
 */
public class DlgExportarSyriria extends HotkeyDialog {

    /**
     * Database access used for the prepared statement in pesquisar and passed to every exporter
     * constructor.
     */
    private final Acesso acesso;
    /**
     * Bound as the first query parameter in pesquisar and, together with exercicio, passed to
     * every exporter.
     */
    private final String id_orgao;
    private final int exercicio;
    /**
     * Selects the labels, the filter panel and the exporter. The constructor calls rotulos(tipo)
     * first, so an unknown value throws before the dialog is built.
     */
    private final String tipo;
    private final JTextField txtPasta = new JTextField(30);
    /**
     * One entry per label. For AJUSTE and EMPENHO the entries are the filter panel's own fields;
     * for other types they are plain JTextFields made in the constructor's label loop.
     */
    private final JTextField[] campos;
    /**
     * Added to the layout only for TERMO_ADITIVO and read only in the default branch of
     * exportar(String).
     */
    private final JCheckBox chkSubstituir = new JCheckBox("Gerar novo código para o termo");
    /** Filter panel of AJUSTE and EMPENHO; null for the other exports. */
    final JPanel filtro;
    /**
     * Column order matters: selecionar reads columns 0 and 2, and the multi-row EMPENHO export
     * reads 0, 1 and 2. Cells are not editable, so rows keep the values the query produced.
     */
    final DefaultTableModel mdlEmpenhos = new DefaultTableModel(new String[]{"Empenho", "Data", "Contrato", "Fornecedor", "Valor", "Enviado"}, 0) {
        @Override
        public boolean isCellEditable(int linha, int coluna) {
            return false;
        }
    };
    /**
     * Placed in the dialog only when filtro is not null.
     */
    final JTable tblEmpenhos = new JTable(mdlEmpenhos);
    /**
     * Set only for AJUSTE; pesquisar uses its being non-null to add the modality, process and
     * supplier filters instead of the EMPENHO conditions.
     */
    private ControleMnuAjuste filtroAjuste;
    /**
     * These five are copied from whichever filter panel is built and stay null otherwise; only
     * pesquisar and the constructor's date defaults read them, and both run only when filtro is
     * not null.
     */
    private JRadioButton rbData;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private JSpinner spiAno;
    private JCheckBox chkEnviados;

    /** Labels of the identifiers each export asks for, in the order exportar() reads them. */
    static String[] rotulos(String tipo) {
        // Adding a tipo requires a case here, a matching branch in exportar(String) and, if its
        // fields must be numeric, parsing there.
        switch (tipo) {
            case "REGISTRO_PRECO_NAO":
            case "REGISTRO_PRECO_SIM":
                // Index 2 is the process code; when it is filled, exportar(String) uses it and
                // ignores the period in indexes 0 and 1.
                return new String[]{"Data inicial:", "Data final:", "ou código SYRIRIA do processo:"};
            case "AJUSTE":
                return new String[]{"Contrato:", "ou empenho sem contrato:"};
            case "EMPENHO":
                return new String[]{"Contrato:", "Empenho (vazio: os não enviados):"};
            case "EXECUCAO":
                // All four are optional: exportar(String) passes each through n, so a blank field
                // goes to the exporter as null.
                return new String[]{"Contrato:", "Ata de registro de preços:", "Registro do empenho (ID_REGEMPENHO):", "Execução:"};
            case "PAGAMENTO":
                // The third value is parsed with Integer.parseInt in exportar(String), so a blank
                // or non-numeric entry raises NumberFormatException, which exportar() shows as an
                // error message.
                return new String[]{"Pagamento:", "Código do ajuste:", "Número da medição:"};
            case "DOCUMENTO_FISCAL":
                return new String[]{"Liquidação:", "Código do ajuste:"};
            case "OBRA":
                return new String[]{"Código do ajuste:"};
            case "TERMO_ADITIVO":
                return new String[]{"Contrato:", "Número do aditivo:", "Código do termo:"};
            default:
                // The constructor calls this too, so a dialog is never created for an unknown
                // tipo.
                throw new IllegalArgumentException("Exportação desconhecida: " + tipo);
        }
    }

    public DlgExportarSyriria(Acesso acesso, String id_orgao, int exercicio, String tipo) {
        // No owner frame; true makes the dialog modal.
        super((java.awt.Frame) null, true);
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.exercicio = exercicio;
        this.tipo = tipo;
        // Labels come first because their count sizes campos.
        String[] rotulos = rotulos(tipo);
        campos = new JTextField[rotulos.length];
        // For AJUSTE the panel's contract and commitment fields become campos 0 and 1, so v,
        // arquivo and the exporter read the panel directly; the label loop below is skipped
        // because filtro is non-null.
        if (tipo.equals("AJUSTE")) {
            ControleMnuAjuste f = new ControleMnuAjuste(acesso, exercicio);
            // The same panel is stored twice: filtro for layout and the null checks, filtroAjuste
            // for the AJUSTE-only filters.
            filtro = filtroAjuste = f;
            campos[0] = f.txtContrato;
            campos[1] = f.txtEmpenho;
            rbData = f.rbData;
            txtData1 = f.txtDataVcto1;
            txtData2 = f.txtDataVcto2;
            spiAno = f.spiAno1;
            chkEnviados = f.chkEnviados;
        } else if (tipo.equals("EMPENHO")) {
            // Same wiring as AJUSTE, except filtroAjuste stays null, which makes pesquisar apply
            // the EMPENHO conditions.
            ControleMnuEmpenho f = new ControleMnuEmpenho(acesso, exercicio);
            filtro = f;
            campos[0] = f.txtContrato;
            campos[1] = f.txtEmpenho;
            rbData = f.rbData;
            txtData1 = f.txtDataVcto1;
            txtData2 = f.txtDataVcto2;
            spiAno = f.spiAno1;
            chkEnviados = f.chkEnviados;
        } else {
            // filtro is final, so each branch assigns it exactly once; null marks an export with
            // plain fields.
            filtro = null;
        }
        // Underscores become spaces, e.g. REGISTRO_PRECO_SIM gives "Exportar SYRIRIA - REGISTRO
        // PRECO SIM".
        setTitle("Exportar SYRIRIA - " + tipo.replace('_', ' '));
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        JLabel lblPasta = new JLabel("Pasta:");
        JButton btnPasta = new JButton("...");
        JButton btnExportar = new JButton("Exportar");
        JButton btnFechar = new JButton("Fechar");
        btnPasta.addActionListener(e -> escolherPasta());
        btnExportar.addActionListener(e -> exportar());
        btnFechar.addActionListener(e -> dispose());

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // Two columns: labels aligned to the right, fields to the left; the vertical group adds
        // one baseline row per field.
        GroupLayout.ParallelGroup colRotulos = layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(lblPasta);
        GroupLayout.ParallelGroup colCampos = layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addComponent(txtPasta).addComponent(btnPasta));
        GroupLayout.SequentialGroup linhas = layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblPasta).addComponent(txtPasta).addComponent(btnPasta));
        if (filtro != null) {
            JButton btnPesquisar = new JButton("Pesquisar");
            btnPesquisar.addActionListener(e -> pesquisar());
            // Every selection change calls selecionar, including the clearing caused by
            // setRowCount(0) in pesquisar; selecionar ignores the resulting -1.
            tblEmpenhos.getSelectionModel().addListSelectionListener(e -> selecionar());
            JScrollPane scroll = new JScrollPane(tblEmpenhos);
            scroll.setPreferredSize(new java.awt.Dimension(560, 180));
            // The panel, button and table sit in the field column only; the label column holds
            // just "Pasta:" for these types.
            colCampos.addComponent(filtro).addComponent(btnPesquisar).addComponent(scroll);
            linhas.addComponent(filtro).addComponent(btnPesquisar).addComponent(scroll);
        }
        // The filtro == null test stops the loop at once for AJUSTE and EMPENHO, so campos keeps
        // the panel's fields; otherwise each label gets a fresh 15-column field.
        for (int i = 0; i < rotulos.length && filtro == null; i++) {
            JLabel lbl = new JLabel(rotulos[i]);
            campos[i] = new JTextField(15);
            colRotulos.addComponent(lbl);
            // Preferred size as both minimum and maximum keeps each field from stretching with the
            // window.
            colCampos.addComponent(campos[i], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
            linhas.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lbl).addComponent(campos[i]));
        }
        if (tipo.equals("TERMO_ADITIVO")) {
            colCampos.addComponent(chkSubstituir);
            linhas.addComponent(chkSubstituir);
        }
        // Indexes 0 and 1 are the period; with exercicio 2023 they start as 01/01/2023 and
        // 31/12/2023. These are plain text fields, so v returns them as typed, slashes included.
        if (tipo.startsWith("REGISTRO_PRECO")) {
            // The period defaults to the whole exercise.
            campos[0].setText("01/01/" + exercicio);
            campos[1].setText("31/12/" + exercicio);
        } else if (filtro != null) {
            // For the filter types the default goes to the panel's date range used by pesquisar,
            // not to campos.
            txtData1.setText("01/01/" + exercicio);
            txtData2.setText("31/12/" + exercicio);
        }
        colCampos.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(btnExportar).addComponent(btnFechar));
        linhas.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(btnExportar).addComponent(btnFechar));
        layout.setHorizontalGroup(layout.createSequentialGroup().addGroup(colRotulos).addGroup(colCampos));
        layout.setVerticalGroup(linhas);
        // Pressing Enter triggers Exportar.
        getRootPane().setDefaultButton(btnExportar);
        pack();
        centralizar();
    }

    private void escolherPasta() {
        // Opens at the folder already typed; only directories can be chosen, and cancelling leaves
        // txtPasta unchanged.
        JFileChooser fc = new JFileChooser(txtPasta.getText().trim());
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            txtPasta.setText(fc.getSelectedFile().getPath());
        }
    }

    /**
     * Every read of campos goes through here, trimmed; a formatted field is first passed through
     * Util.desmascarar with its own mask, so plain and panel fields are handled alike.
     */
    private String v(int i) {
        String texto = campos[i].getText();
        if (campos[i] instanceof EddyFormattedTextField) {
            texto = Util.desmascarar(((EddyFormattedTextField) campos[i]).getMask(), texto);
        }
        return texto.trim();
    }

    /**
     * Same treatment for formatted fields outside campos: the panel's dates, process and supplier.
     */
    private static String texto(EddyFormattedTextField f) {
        return Util.desmascarar(f.getMask(), f.getText()).trim();
    }

    /**
     * Lists the commitments of the órgão the filter panel selects: by commitment date or by
     * exercise, contract, commitment, and for AJUSTE modality, process and supplier; those already
     * sent only when "Mostrar Enviados" is ticked. EMPENHO lists the EMO commitments of contracts.
     */
    void pesquisar() {
        // Clears first, so an early return or a failed query leaves an empty table and no
        // selection.
        mdlEmpenhos.setRowCount(0);
        // LEFT JOIN keeps commitments with no matching supplier, whose name column is then null;
        // the join matches both supplier and órgão.
        StringBuilder sql = new StringBuilder("SELECT e.ID_EMPENHO, e.DATA, e.ID_CONTRATO, f.NOME, e.VALOR, e.ENVIADO_FASE_IV\n"
                + "FROM CONTABIL_EMPENHO e LEFT JOIN FORNECEDOR f ON f.ID_FORNECEDOR = e.ID_FORNECEDOR AND f.ID_ORGAO = e.ID_ORGAO\n"
                + "WHERE e.ID_ORGAO = ?");
        // Parameters in placeholder order: every append of a ? must be paired with exactly one add
        // here.
        List<Object> p = new ArrayList<>();
        p.add(id_orgao);
        if (rbData.isSelected()) {
            // The emptiness test uses the unmasked text, while the conversion below receives the
            // displayed text of each date field.
            if (texto(txtData1).isEmpty() || texto(txtData2).isEmpty()) {
                Util.mensagemAlerta("Informe o período.");
                return;
            }
            sql.append(" AND e.DATA BETWEEN ? AND ?");
            p.add(Util.parseBrStrToSqlDate(txtData1.getText()));
            p.add(Util.parseBrStrToSqlDate(txtData2.getText()));
        } else {
            sql.append(" AND e.ID_EXERCICIO = ?");
            // The spinner's current value is bound as is, whatever object type it holds.
            p.add(spiAno.getValue());
        }
        if (!v(0).isEmpty()) {
            sql.append(" AND e.ID_CONTRATO LIKE ?");
            // Prefix match on the unmasked contract: "0012" becomes LIKE '0012%' and matches any
            // contract starting with those digits.
            p.add(v(0) + "%");
        }
        if (!v(1).isEmpty()) {
            sql.append(" AND e.ID_EMPENHO = ?");
            // Non-numeric text makes Long.parseLong throw NumberFormatException, which the
            // SQLException handler below does not catch.
            p.add(Long.parseLong(v(1)));
        }
        if (filtroAjuste != null) {
            Valor modalidade = (Valor) filtroAjuste.txtModalidadeTipo.getSelectedItem();
            // No selected modality means no modality condition.
            if (modalidade != null) {
                sql.append(" AND e.ID_MODALIDADE = ?");
                p.add(modalidade.getValor());
            }
            if (!texto(filtroAjuste.txtNumero20).isEmpty()) {
                // stored with the mask, as the contract balance screen compares it
                sql.append(" AND e.ID_PROCESSO = ?");
                p.add(filtroAjuste.txtNumero20.getText());
            }
            if (!texto(filtroAjuste.txtFornecedor).isEmpty()) {
                sql.append(" AND e.ID_FORNECEDOR = ?");
                // Parsed as int, so non-numeric text throws here as well.
                p.add(Integer.parseInt(texto(filtroAjuste.txtFornecedor)));
            }
        } else {
            // EMPENHO lists only EMO commitments that have a contract.
            sql.append(" AND e.TIPO_DESPESA = 'EMO' AND e.ID_CONTRATO IS NOT NULL");
        }
        if (!chkEnviados.isSelected()) {
            // IS NULL is needed because NULL <> 'S' is not true in SQL, so unmarked rows would
            // otherwise be dropped.
            sql.append(" AND (e.ENVIADO_FASE_IV IS NULL OR e.ENVIADO_FASE_IV <> 'S')");
        }
        sql.append("\nORDER BY e.ID_EXERCICIO, e.ID_EMPENHO, e.NUMERO");
        try (PreparedStatement ps = acesso.prepareStatement(sql.toString())) {
            // JDBC parameters are 1-based, hence i + 1.
            for (int i = 0; i < p.size(); i++) {
                ps.setObject(i + 1, p.get(i));
            }
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // The date is shown in Brazilian format, the value with pattern #,##0.00, and
                // "Sim" appears only when the flag is exactly "S".
                mdlEmpenhos.addRow(new Object[]{rs.getString(1), Util.parseSqlToBrDate(rs.getString(2)), rs.getString(3),
                    rs.getString(4), Util.formatarDecimal("#,##0.00", rs.getDouble(5)), "S".equals(rs.getString(6)) ? "Sim" : "Não"});
            }
        } catch (SQLException ex) {
            // Rows already added before the failure stay in the table.
            Util.erro("Falha ao pesquisar os empenhos.", ex);
        }
    }

    /** The (first) row chosen fills contract and commitment, the identifiers the export reads. */
    private void selecionar() {
        // getSelectedRow returns the lowest selected index, or -1 when nothing is selected.
        int linha = tblEmpenhos.getSelectedRow();
        if (linha >= 0) {
            Object contrato = mdlEmpenhos.getValueAt(linha, 2);
            // A missing contract clears the field; otherwise the mask is reapplied so v(0) later
            // unmasks it back to the stored value.
            campos[0].setText(contrato == null ? "" : Util.mascarar(((EddyFormattedTextField) campos[0]).getMask(), contrato.toString()));
            campos[1].setText(mdlEmpenhos.getValueAt(linha, 0).toString());
        }
    }

    /** The value, or null when blank (the exporters take null for "not given"). */
    private String n(int i) {
        // Lets exporters receive null for optional identifiers instead of an empty string.
        return v(i).isEmpty() ? null : v(i);
    }

    /** Path of the file: TIPO followed by the identifiers given, e.g. AJUSTE_00122023.xml. */
    String arquivo(File pasta) {
        // Each filled field is stripped to letters and digits and joined with underscores; blank
        // fields are skipped. Dates 01/01/2023 and 31/12/2023 for REGISTRO_PRECO_SIM give
        // REGISTRO_PRECO_SIM_01012023_31122023.xml.
        List<String> partes = new ArrayList<>();
        partes.add(tipo);
        for (int i = 0; i < campos.length; i++) {
            if (!v(i).isEmpty()) {
                partes.add(v(i).replaceAll("[^0-9A-Za-z]", ""));
            }
        }
        return new File(pasta, String.join("_", partes) + ".xml").getPath();
    }

    private void exportar() {
        // A blank or non-directory path is refused before any field is read.
        File pasta = new File(txtPasta.getText().trim());
        if (txtPasta.getText().trim().isEmpty() || !pasta.isDirectory()) {
            Util.mensagemAlerta("Selecione a pasta de destino.");
            return;
        }
        // vazio stays true only when every field is blank, so one filled field is enough; per-type
        // requirements are left to exportar(String) and the exporters.
        boolean vazio = true;
        for (int i = 0; i < campos.length; i++) {
            vazio &= v(i).isEmpty();
        }
        if (vazio) {
            Util.mensagemAlerta("Informe os dados da exportação.");
            return;
        }
        // Computed before the export so the success message can show it.
        String caminho = arquivo(pasta);
        try {
            if (exportar(caminho)) {
                Util.mensagemInformacao("Arquivo gerado:\n" + caminho);
            } else {
                Util.mensagemErro("A exportação não foi realizada. Verifique os dados informados.");
            }
        } catch (Exception ex) {
            // Any exception, including parse failures in exportar(String), is shown with its
            // message, or with toString when the message is null.
            Util.mensagemErro("Erro na exportação:\n" + (ex.getMessage() != null ? ex.getMessage() : ex.toString()));
        }
    }

    /** Runs the exporter of tipo; true when it reports the file as valid. */
    boolean exportar(String caminho) throws Exception {
        switch (tipo) {
            case "REGISTRO_PRECO_NAO": {
                // A filled process code takes priority; otherwise the period is passed as typed.
                ExportarRegistroPrecoNao e = n(2) != null ? new ExportarRegistroPrecoNao(acesso, caminho, v(2), id_orgao, exercicio)
                        : new ExportarRegistroPrecoNao(acesso, caminho, v(0), v(1), id_orgao, exercicio);
                e.exportar();
                return e.isValido();
            }
            case "REGISTRO_PRECO_SIM": {
                ExportarRegistroPrecoSim e = n(2) != null ? new ExportarRegistroPrecoSim(acesso, caminho, v(2), id_orgao, exercicio)
                        : new ExportarRegistroPrecoSim(acesso, caminho, v(0), v(1), id_orgao, exercicio);
                e.exportar();
                return e.isValido();
            }
            case "AJUSTE": {
                // Contract and commitment may each be null when blank.
                ExportarAjuste e = new ExportarAjuste(acesso, caminho, n(0), id_orgao, exercicio, n(1));
                e.exportar();
                return e.isValido();
            }
            case "EMPENHO": {
                // More than one selected row switches to a single file holding all of them.
                if (tblEmpenhos.getSelectedRowCount() > 1) {
                    // Each entry: commitment, date, contract; sent ones are exported again.
                    List<String[]> ids = new ArrayList<>();
                    for (int linha : tblEmpenhos.getSelectedRows()) {
                        // Each row contributes commitment, date as displayed, and contract.
                        ids.add(new String[]{(String) mdlEmpenhos.getValueAt(linha, 0), (String) mdlEmpenhos.getValueAt(linha, 1), (String) mdlEmpenhos.getValueAt(linha, 2)});
                    }
                    // The contract is v(0), which selecionar fills from the lowest selected row
                    // unless edited afterwards; the commitment argument is null because the list
                    // carries them.
                    ExportarEmpenho e = new ExportarEmpenho(acesso, caminho, v(0), id_orgao, exercicio, null, ids);
                    e.exportarUnico();
                    return e.isValido();
                }
                // With one row or none, a blank commitment goes as null.
                ExportarEmpenho e = new ExportarEmpenho(acesso, caminho, v(0), id_orgao, exercicio, n(1));
                e.exportar();
                return e.isValido();
            }
            case "EXECUCAO": {
                ExportarExecucao e = new ExportarExecucao(acesso, caminho, id_orgao, exercicio, n(0), n(1), n(2), n(3));
                e.exportar();
                return e.isValido();
            }
            case "PAGAMENTO": {
                // Payment is passed even when blank, the adjustment code is optional, and the
                // measurement number must parse as an int.
                ExportarPagamento e = new ExportarPagamento(acesso, caminho, id_orgao, exercicio, v(0), n(1), Integer.parseInt(v(2)));
                e.exportar();
                return e.isValido();
            }
            case "DOCUMENTO_FISCAL": {
                // Both values go as typed; blanks are passed as empty strings, not null.
                ExportarDocumentoFiscal e = new ExportarDocumentoFiscal(acesso, caminho, id_orgao, exercicio, v(0), v(1));
                e.exportar();
                return e.isValido();
            }
            case "OBRA": {
                ExportarObra e = new ExportarObra(acesso, caminho, v(0), id_orgao, exercicio);
                e.exportar();
                return e.isValido();
            }
            default: {
                // Reached only for TERMO_ADITIVO, since the constructor rejects unknown tipos; the
                // checkbox state is passed along.
                ExportarTermoAditivo e = new ExportarTermoAditivo(acesso, caminho, v(0), id_orgao, exercicio, v(1), v(2), chkSubstituir.isSelected());
                e.exportar();
                return e.isValido();
            }
        }
    }
}
