package syriria.xml;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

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
 * needs, and writes TIPO_identificadores.xml in the folder.
 */
public class DlgExportarSyriria extends HotkeyDialog {

    private final Acesso acesso;
    private final String id_orgao;
    private final int exercicio;
    private final String tipo;
    private final JTextField txtPasta = new JTextField(30);
    private final JTextField[] campos;
    private final JCheckBox chkSubstituir = new JCheckBox("Gerar novo código para o termo");

    /** Labels of the identifiers each export asks for, in the order exportar() reads them. */
    static String[] rotulos(String tipo) {
        switch (tipo) {
            case "REGISTRO_PRECO_NAO":
            case "REGISTRO_PRECO_SIM":
                return new String[]{"Data inicial:", "Data final:", "ou código SYRIRIA do processo:"};
            case "AJUSTE":
                return new String[]{"Contrato:", "ou empenho sem contrato:"};
            case "EMPENHO":
                return new String[]{"Contrato:", "Empenho (vazio: os não enviados):"};
            case "EXECUCAO":
                return new String[]{"Contrato:", "Ata de registro de preços:", "Registro do empenho (ID_REGEMPENHO):", "Execução:"};
            case "PAGAMENTO":
                return new String[]{"Pagamento:", "Código do ajuste:", "Número da medição:"};
            case "DOCUMENTO_FISCAL":
                return new String[]{"Liquidação:", "Código do ajuste:"};
            case "OBRA":
                return new String[]{"Código do ajuste:"};
            case "TERMO_ADITIVO":
                return new String[]{"Contrato:", "Número do aditivo:", "Código do termo:"};
            default:
                throw new IllegalArgumentException("Exportação desconhecida: " + tipo);
        }
    }

    public DlgExportarSyriria(Acesso acesso, String id_orgao, int exercicio, String tipo) {
        super((java.awt.Frame) null, true);
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.exercicio = exercicio;
        this.tipo = tipo;
        String[] rotulos = rotulos(tipo);
        campos = new JTextField[rotulos.length];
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
        GroupLayout.ParallelGroup colRotulos = layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(lblPasta);
        GroupLayout.ParallelGroup colCampos = layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addComponent(txtPasta).addComponent(btnPasta));
        GroupLayout.SequentialGroup linhas = layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblPasta).addComponent(txtPasta).addComponent(btnPasta));
        for (int i = 0; i < rotulos.length; i++) {
            JLabel lbl = new JLabel(rotulos[i]);
            campos[i] = new JTextField(15);
            colRotulos.addComponent(lbl);
            colCampos.addComponent(campos[i], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
            linhas.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lbl).addComponent(campos[i]));
        }
        if (tipo.equals("TERMO_ADITIVO")) {
            colCampos.addComponent(chkSubstituir);
            linhas.addComponent(chkSubstituir);
        }
        if (tipo.startsWith("REGISTRO_PRECO")) {
            // The period defaults to the whole exercise.
            campos[0].setText("01/01/" + exercicio);
            campos[1].setText("31/12/" + exercicio);
        }
        colCampos.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(btnExportar).addComponent(btnFechar));
        linhas.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(btnExportar).addComponent(btnFechar));
        layout.setHorizontalGroup(layout.createSequentialGroup().addGroup(colRotulos).addGroup(colCampos));
        layout.setVerticalGroup(linhas);
        getRootPane().setDefaultButton(btnExportar);
        pack();
        centralizar();
    }

    private void escolherPasta() {
        JFileChooser fc = new JFileChooser(txtPasta.getText().trim());
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            txtPasta.setText(fc.getSelectedFile().getPath());
        }
    }

    private String v(int i) {
        return campos[i].getText().trim();
    }

    /** The value, or null when blank (the exporters take null for "not given"). */
    private String n(int i) {
        return v(i).isEmpty() ? null : v(i);
    }

    /** Path of the file: TIPO followed by the identifiers given, e.g. AJUSTE_00122023.xml. */
    String arquivo(File pasta) {
        List<String> partes = new ArrayList<>();
        partes.add(tipo);
        for (JTextField c : campos) {
            if (!c.getText().trim().isEmpty()) {
                partes.add(c.getText().trim().replaceAll("[^0-9A-Za-z]", ""));
            }
        }
        return new File(pasta, String.join("_", partes) + ".xml").getPath();
    }

    private void exportar() {
        File pasta = new File(txtPasta.getText().trim());
        if (txtPasta.getText().trim().isEmpty() || !pasta.isDirectory()) {
            Util.mensagemAlerta("Selecione a pasta de destino.");
            return;
        }
        boolean vazio = true;
        for (JTextField c : campos) {
            vazio &= c.getText().trim().isEmpty();
        }
        if (vazio) {
            Util.mensagemAlerta("Informe os dados da exportação.");
            return;
        }
        String caminho = arquivo(pasta);
        try {
            if (exportar(caminho)) {
                Util.mensagemInformacao("Arquivo gerado:\n" + caminho);
            } else {
                Util.mensagemErro("A exportação não foi realizada. Verifique os dados informados.");
            }
        } catch (Exception ex) {
            Util.mensagemErro("Erro na exportação:\n" + (ex.getMessage() != null ? ex.getMessage() : ex.toString()));
        }
    }

    /** Runs the exporter of tipo; true when it reports the file as valid. */
    boolean exportar(String caminho) throws Exception {
        switch (tipo) {
            case "REGISTRO_PRECO_NAO": {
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
                ExportarAjuste e = new ExportarAjuste(acesso, caminho, n(0), id_orgao, exercicio, n(1));
                e.exportar();
                return e.isValido();
            }
            case "EMPENHO": {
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
                ExportarPagamento e = new ExportarPagamento(acesso, caminho, id_orgao, exercicio, v(0), n(1), Integer.parseInt(v(2)));
                e.exportar();
                return e.isValido();
            }
            case "DOCUMENTO_FISCAL": {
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
                ExportarTermoAditivo e = new ExportarTermoAditivo(acesso, caminho, v(0), id_orgao, exercicio, v(1), v(2), chkSubstituir.isSelected());
                e.exportar();
                return e.isValido();
            }
        }
    }
}
