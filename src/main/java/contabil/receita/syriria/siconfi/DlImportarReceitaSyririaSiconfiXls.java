/*
 * Replaces, in a single transaction, the SYRIRIA-to-SICONFI revenue mapping of one exercicio with
 * pairs read from the first sheet of an .xls file, so that each account on either side ends up in
 * at most one pair. importarDepara validates the path, asks for confirmation and moves the work to
 * a background thread. importar deletes the year's rows and walks the data rows, using codigo to
 * clean each cell and buscar to resolve codes and count existing links. It inserts only pairs
 * whose two sides are both still free.
 */
package contabil.receita.syriria.siconfi;

import componente.Acesso;
import componente.EddyConnection;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;

/**
 * Importa de uma planilha XLS o de/para das receitas SYRIRIA x SICONFI do exercício. Primeira aba,
 * primeira linha de cabeçalho; coluna A: código da receita SYRIRIA (CONTABIL_RECEITA), coluna B:
 * código da receita SICONFI (CONTABIL_NAT_REC_SICONFI), com ou sem pontos. O de/para do exercício
 * é substituído; linhas com código vazio ou não encontrado, ou com receita SYRIRIA ou SICONFI já
 * vinculada, não são importadas e são listadas no fim.
 */
public class DlImportarReceitaSyririaSiconfiXls extends HotkeyDialog {

    /**
     * Progress window tied to this dialog. It is shown as indeterminate during the import and
     * hidden whether the import succeeds or fails.
     */
    private final DlgProgresso dlgProgresso = new DlgProgresso(this, 0, 0);
    /**
     * Kept as a field so that browsing again reopens in the last folder.
     */
    private final JFileChooser arquivo = new JFileChooser();
    private Acesso acesso;
    private int exercicio;

    public DlImportarReceitaSyririaSiconfiXls(Acesso acesso, int exercicio) {
        initComponents();
        this.acesso = acesso;
        this.exercicio = exercicio;
        // Requires initComponents to have created lblDescricao; the year is appended to its base
        // text.
        lblDescricao.setText(lblDescricao.getText() + exercicio);
    }

    private void selecionarArquivo() {
        if (arquivo.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            txtCaminho.setText(arquivo.getSelectedFile().getAbsolutePath());
        } else {
            // A cancelled choice empties the field, which importarDepara then rejects.
            txtCaminho.setText("");
        }
    }

    private void importarDepara() {
        final String caminho = txtCaminho.getText().trim();
        if (caminho.isEmpty()) {
            Util.mensagemAlerta("Selecione um arquivo!");
            return;
        }
        // Returning here, before the thread starts, leaves the stored mapping as it was.
        if (!Util.confirmado("Atenção, o de/para das receitas de " + exercicio + " será substituído! Continuar assim mesmo?")) {
            return;
        }
        dlgProgresso.setTitle("Importando...");
        dlgProgresso.setIndeterminado(true);
        dlgProgresso.setVisible(true);
        // The file reading and database work run off the event thread while the progress window
        // shows.
        new Thread() {
            @Override
            public void run() {
                try (EddyConnection c = acesso.novaTransacao(); InputStream xls = new FileInputStream(caminho)) {
                    try {
                        List<Integer> rejeitadas = importar(c, exercicio, xls);
                        // Reached only when importar finished without error, so the delete and all
                        // the inserts are committed as one unit.
                        c.commit();
                        dlgProgresso.setVisible(false);
                        Util.mensagemInformacao("Importação finalizada!" + (rejeitadas.isEmpty() ? ""
                                : "\nLinhas não importadas (código vazio, não encontrado ou já vinculado): " + rejeitadas));
                    } catch (Exception ex) {
                        // Rolling back restores the deleted mapping. The exception is rethrown so
                        // the outer catch hides the progress window and shows the error.
                        c.rollback();
                        throw ex;
                    }
                } catch (Exception ex) {
                    // Also catches failures while opening the connection or the file, before any
                    // transaction work is done.
                    dlgProgresso.setVisible(false);
                    Util.erro("Falha ao importar.", ex);
                }
            }
        }.start();
    }

    @Override
    protected void eventoF5() {
        dispose();
    }

    @Override
    protected void eventoF6() {
        importarDepara();
    }

    /**
     * Apaga o de/para do exercício e grava o da planilha na transação dada, sem confirmá-la.
     * Linhas totalmente vazias são ignoradas.
     *
     * @return números (base 1) das linhas da planilha que não foram importadas.
     */
    static List<Integer> importar(Connection c, int exercicio, InputStream xls) throws Exception {
        // HSSF reads only the older binary .xls format. The whole file is parsed into memory, and
        // only the first sheet is used.
        HSSFSheet sheet = new HSSFWorkbook(xls).getSheetAt(0);
        List<Integer> rejeitadas = new ArrayList<Integer>();
        try (PreparedStatement del = c.prepareStatement("DELETE FROM CONTABIL_REC_SYRIRIA_SICONFI WHERE ID_EXERCICIO = ?");
                PreparedStatement syriria = c.prepareStatement("SELECT ID_REGRECEITA FROM CONTABIL_RECEITA WHERE ID_EXERCICIO = ? AND ID_RECEITA = ? AND NIVEL <= 7");
                PreparedStatement siconfi = c.prepareStatement("SELECT ID_REGRECEITA FROM CONTABIL_NAT_REC_SICONFI WHERE ID_EXERCICIO = ? AND ID_RECEITA = ? AND NIVEL <= 7");
                PreparedStatement vinculada = c.prepareStatement("SELECT COUNT(*) FROM CONTABIL_REC_SYRIRIA_SICONFI WHERE ID_EXERCICIO = ? AND (ID_REGRECEITA_SYRIRIA = ? OR ID_REGRECEITA_SICONFI = ?)");
                PreparedStatement ins = c.prepareStatement("INSERT INTO CONTABIL_REC_SYRIRIA_SICONFI (ID_EXERCICIO, ID_REGRECEITA_SYRIRIA, ID_REGRECEITA_SICONFI) VALUES (?, ?, ?)")) {
            del.setInt(1, exercicio);
            // Clearing the year first means that every later link check sees only the rows this
            // run has inserted.
            del.executeUpdate();
            DataFormatter formato = new DataFormatter();
            for (int i = 1; i <= sheet.getLastRowNum(); i++) {
                HSSFRow row = sheet.getRow(i);
                String codSyriria = codigo(formato, row, 0);
                String codSiconfi = codigo(formato, row, 1);
                // A row whose two cells are blank, or a row absent from the file, is passed over
                // without being reported.
                if (codSyriria.isEmpty() && codSiconfi.isEmpty()) {
                    continue;
                }
                Integer idSyriria = buscar(syriria, exercicio, codSyriria);
                Integer idSiconfi = buscar(siconfi, exercicio, codSiconfi);
                // If either lookup returns null, the row is not importable. That happens for a
                // blank or unknown code, or for an account with NIVEL above 7.
                boolean importavel = idSyriria != null && idSiconfi != null;
                if (importavel) {
                    // COUNT das vinculações já existentes da receita SYRIRIA ou da SICONFI
                    vinculada.setInt(3, idSiconfi);
                    // buscar binds exercicio and the SYRIRIA id to parameters 1 and 2, which
                    // completes the three placeholders. COUNT(*) always returns one row, so the
                    // result is never null, and zero means neither account is linked yet. For
                    // example, with rows A→X and B→X the second is rejected, because X is already
                    // linked.
                    importavel = buscar(vinculada, exercicio, idSyriria) == 0;
                }
                if (!importavel) {
                    // Reported as a one-based row number matching the sheet; for example, loop
                    // index 2 becomes row 3.
                    rejeitadas.add(i + 1);
                    continue;
                }
                ins.setInt(1, exercicio);
                ins.setInt(2, idSyriria);
                ins.setInt(3, idSiconfi);
                ins.executeUpdate();
            }
        }
        return rejeitadas;
    }

    /** Texto da célula como exibido na planilha, sem pontos, aspas e espaços; "" se vazia. */
    static String codigo(DataFormatter formato, HSSFRow row, int coluna) {
        return row == null ? "" : formato.formatCellValue(row.getCell(coluna)).trim().replace(".", "").replace("'", "");
    }

    /** Primeiro inteiro devolvido pela consulta com (exercicio, valor), ou null se não houver. */
    static Integer buscar(PreparedStatement ps, int exercicio, Object valor) throws SQLException {
        // Guards the code lookups: an empty code counts as missing without any query. The count
        // query always receives an Integer, so it always runs.
        if ("".equals(valor)) {
            return null;
        }
        ps.setInt(1, exercicio);
        // setObject binds whatever type was passed, either a String code or an Integer id.
        ps.setObject(2, valor);
        try (ResultSet rs = ps.executeQuery()) {
            // Only the first column of the first row is returned.
            return rs.next() ? Integer.valueOf(rs.getInt(1)) : null;
        }
    }

    /**
     * Same hand-built layout as the expense importer, with revenue texts: a header with the title,
     * the year label and an icon, the path field with Navegar, and F6 and F5 buttons calling the
     * same methods as the hotkeys.
     */
    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Importar");

        JPanel pnlTopo = new JPanel(new BorderLayout());
        pnlTopo.setBackground(Color.WHITE);
        pnlTopo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JLabel labTitulo = new JLabel("Importar De-Para de Receitas SYRIRIA x SICONFI");
        labTitulo.setFont(new Font("Dialog", 1, 14));
        lblDescricao = new JLabel("Planilha a ser importada:  ");
        lblDescricao.setFont(new Font("Dialog", 0, 11));
        pnlTopo.add(labTitulo, BorderLayout.NORTH);
        pnlTopo.add(lblDescricao, BorderLayout.CENTER);
        pnlTopo.add(new JLabel(new ImageIcon(getClass().getResource("/img/mail_48.png"))), BorderLayout.EAST);
        getContentPane().add(pnlTopo, BorderLayout.NORTH);

        JPanel pnlCampos = new JPanel(new BorderLayout(6, 4));
        pnlCampos.setOpaque(false);
        JLabel jLabel1 = new JLabel("Caminho a importar:");
        jLabel1.setFont(new Font("Dialog", 0, 11));
        txtCaminho = new JTextField();
        txtCaminho.setFont(new Font("Dialog", 0, 11));
        JButton btnProcurar = botao("Navegar");
        btnProcurar.addActionListener(evt -> selecionarArquivo());
        JLabel lblColunas = new JLabel("Coluna A: receita SYRIRIA; coluna B: receita SICONFI; a primeira linha é o cabeçalho.");
        lblColunas.setFont(new Font("Dialog", 0, 11));
        pnlCampos.add(jLabel1, BorderLayout.NORTH);
        pnlCampos.add(txtCaminho, BorderLayout.CENTER);
        pnlCampos.add(btnProcurar, BorderLayout.EAST);
        pnlCampos.add(lblColunas, BorderLayout.SOUTH);
        JPanel pnlCorpo = new JPanel(new BorderLayout());
        pnlCorpo.setBackground(new Color(250, 250, 250));
        pnlCorpo.setBorder(BorderFactory.createEmptyBorder(15, 10, 15, 10));
        pnlCorpo.add(pnlCampos, BorderLayout.NORTH);
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        JPanel pnlBotoes = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        JButton btnImportar = botao("F6 - Importar");
        btnImportar.setMnemonic('O');
        btnImportar.addActionListener(evt -> importarDepara());
        JButton btnCancelar = botao("F5 - Cancelar");
        btnCancelar.setMnemonic('C');
        btnCancelar.addActionListener(evt -> dispose());
        pnlBotoes.add(btnImportar);
        pnlBotoes.add(btnCancelar);
        getContentPane().add(pnlBotoes, BorderLayout.SOUTH);

        // Fixed window size; the next call centres the window on the screen.
        setSize(new java.awt.Dimension(565, 260));
        setLocationRelativeTo(null);
    }

    private static JButton botao(String texto) {
        JButton b = new JButton(texto);
        b.setBackground(new Color(204, 204, 204));
        b.setFont(new Font("Dialog", 0, 11));
        return b;
    }

    private JLabel lblDescricao;
    private JTextField txtCaminho;
}
