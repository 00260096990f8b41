/*
 * Builds the individual agreement report for one convenio of one orgao, then either shows it in a
 * viewer or prints it, using a compiled JasperReports template. The constructor stores the request
 * and opens a progress dialog at once. exibirRelatorio reads the orgao's header data and calls
 * getRelatorio to turn the convenio row into Tabela beans. It then fills the template with those
 * beans plus header parameters, and finally disposes the dialog. getRelatorio drives the progress
 * bar and, for each row, calls the three ficha helpers, each of which opens its own connection to
 * list linked ficha numbers. The progress dialog, the Acesso handle and the ids given to the
 * constructor are shared by all methods, so the constructor must run before either public method.
 */
package relatorio;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Holds one report request; every field is set once in the constructor and only read afterwards.
 */
public class RptConvenioIndividual {

    private Acesso acesso;
    /**
     * Convenio identifier as given by the caller; it goes through Util.extrairStr before it enters
     * the SQL of getRelatorio and of the three ficha helpers.
     */
    private String convenio = "";
    private DlgProgresso progress;
    /**
     * True opens the filled report in a viewer window; false sends it to the printer without a
     * print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Orgao key, passed through Util.quotarStr into every query; it filters the header lookup, the
     * convenio row and the ficha lists.
     */
    private String id_orgao;
    /**
     * Used only as the report's exercicio parameter; the exercicio shown on each row comes from
     * the convenio's own ID_EXERCICIO column.
     */
    private int id_exercicio;
    private String rodape;
    private String usuario;

    public RptConvenioIndividual(Acesso a, String convenio, boolean visualizar, String id_orgao, int id_exercicio,
                                 String rodape, String usuario) {
        acesso = a;
        ver_tela = visualizar;
        this.convenio = convenio;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.rodape = rodape;
        this.usuario = usuario;

        // The dialog is created and shown before any query runs, with its minimum fixed at 0.
        // getRelatorio sets its maximum from the row count, and exibirRelatorio hides it before
        // filling and disposes it at the end.
        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces an immediate paint through the dialog's own Graphics so the label appears at once
        // instead of waiting for a later repaint.
        progress.update(progress.getGraphics());
    }

    /**
     * Collects header data, builds the bean list, fills the template and then shows or prints it.
     * Failures in the header lookup and in filling or output are caught and reported here.
     */
    public void exibirRelatorio() {
        // Header values start null and keep that value if the lookup below fails.
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String numero = null;
        //obter dados do orgao
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO, NUMERO FROM CONTABIL_ORGAO " +
                "WHERE ID_ORGAO = " + Util.quotarStr(id_orgao);
        ResultSet qry = acesso.getQuery(sql);
        byte brasao_bytes[] = null;
        try {
            // Reads only the first row. If there is none, or the query fails, the column reads
            // fail, the catch prints the message and every header value stays null.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
            numero = qry.getString(6);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // An empty ImageIcon is used when there are no bytes, so the logo parameter then carries
        // no image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            // Toolkit.createImage builds the image from the encoded byte array, such as GIF, JPEG
            // or PNG data.
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Example: usuario ADMIN gives "ADMIN - " followed by the current date as
        // Util.parseSqlToBrDate renders it.
        String usuario_data = usuario + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        //obter a lista para o relatorio
        List lista = getRelatorio();
        //informar ao relatorio que a conexao sera proveniente do data source trazido pela lista
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        //criar parametros de entrada para o compilador Jasper
        Map parametros = new HashMap();
        // Keys must match the parameter names declared in convenioindividual.jasper.
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("rodape", rodape);
        parametros.put("usuario_data", usuario_data);
        // Converted to text, so the template receives a String here, not a number.
        parametros.put("exercicio", String.valueOf(id_exercicio));
        // Address and number are joined by one space; for example, "Rua A" and "100" give "Rua A
        // 100".
        parametros.put("endereco", endereco + " " + numero);
        //gerar relatorio
        JasperPrint impressao = null;
        try {
            // Hidden before the fill, which no longer updates the dialog; it is disposed only
            // after the try/catch.
            progress.setVisible(false);
            // Loads the precompiled template from the classpath. A missing resource yields a null
            // stream, the fill then fails, and the catch shows the error dialog.
            InputStream input = getClass().getResourceAsStream("/rpt/convenioindividual.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                // The false argument is exitOnClose, so closing the viewer window does not end the
                // application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The false argument suppresses the print dialog, so the report goes straight to
                // the default printer.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs after the try/catch, so the dialog is released whether the fill succeeded or an
        // exception was caught.
        progress.dispose();
    }

    /**
     * Loads the convenio row for the orgao, translates coded columns into display text and returns
     * one Tabela per row, or an empty list when nothing matches. It uses the progress dialog, so
     * it needs the constructor to have run.
     */
    public List getRelatorio() {

        List lista = new ArrayList();

        // Every join is LEFT, so the convenio row is kept even when its recurso, aplicacao, conta,
        // banco, ficha or fornecedor type is missing; those joined columns are then null in SQL.
        // TRIM on TIPO_CONVENIO lets a padded code such as "1 " match the comparisons below. The
        // convenio is filtered by orgao and id only, while the ficha joins also match on its
        // exercicio.
        String sql = "SELECT C.ID_CONVENIO, C.ID_FICHA, C.ID_ORGAO, C.ID_EXERCICIO, C.ID_CONTA, C.ID_APLICACAO, C.ID_RECURSO, " +
                "C.ID_RECURSO_CONTRA, TRIM(C.TIPO_CONVENIO) as TIPO_CONVENIO, C.TIPO_LEGISLACAO, C.NUM_AUTORIZACAO, C.FINALIDADE, " +
                "C.CONVENENTE, C.NUM_PROCESSO, " +
                "C.DT_ASSINATURA, C.DT_CONVENENTE, C.DT_VIGENCIA_INICIAL, C.DT_VIGENCIA_FINAL, C.DT_PRORROGA_INICIAL, " +
                "C.DT_PRORROGA_FINAL, C.VALOR, C.VALOR_CONTRA, C.VALOR_CONVENENTE, C.OBSERVACAO, C.TRANSITA, C.PRESTA_CONTA, " +
                "C.CONTROLE_ARQUIVO, C.CLASSIFICACAO_ORCAMENTARIA, C.TIPO_FORNECEDOR, C.ID_TIPO_FORNECEDOR, C.CPF_CNPJ, C.ID_TIPO_FORNECEDOR, C.ID_FICHA_CONTRA, " +
                "R.NOME AS RECURSO, A.NOME AS APLICACAO, RC.NOME AS RECURSO_CONTRA, " +
                "CO.NOME||' '||B.NOME||' '||CO.NUMERO AS CONTA, D.NOME AS FICHA, FT.NOME AS TIPO_FORNECE, DC.NOME AS FICHA_CONTRA " +
                "FROM CONTABIL_CONVENIO C " +
                "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = C.ID_RECURSO " +
                "LEFT JOIN CONTABIL_RECURSO RC ON RC.ID_RECURSO = C.ID_RECURSO_CONTRA " +
                "LEFT JOIN CONTABIL_RECURSO A ON A.ID_RECURSO = C.ID_APLICACAO " +
                "LEFT JOIN CONTABIL_CONTA CO ON CO.ID_CONTA = C.ID_CONTA AND CO.ID_ORGAO = C.ID_ORGAO " +
                "LEFT JOIN CONTABIL_BANCO B ON B.ID_BANCO = CO.ID_BANCO " +
                "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = C.ID_FICHA AND F.ID_ORGAO = C.ID_ORGAO " +
                "AND F.ID_EXERCICIO = C.ID_EXERCICIO " +
                "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA " +
                "LEFT JOIN CONTABIL_FICHA_DESPESA FC ON FC.ID_FICHA = C.ID_FICHA_CONTRA AND FC.ID_ORGAO = C.ID_ORGAO " +
                "AND FC.ID_EXERCICIO = C.ID_EXERCICIO " +
                "LEFT JOIN CONTABIL_DESPESA DC ON DC.ID_REGDESPESA = FC.ID_REGDESPESA " +
                "LEFT JOIN FORNECEDOR_TIPO FT ON FT.ID_TIPO = C.ID_TIPO_FORNECEDOR " +
                "WHERE C.ID_ORGAO = " + Util.quotarStr(id_orgao) +
                " AND C.ID_CONVENIO = " + Util.extrairStr(convenio);

        EddyDataSource.Query qry = acesso.newQuery(sql);
        // setProgress receives i before the increment, so the last row reports the maximum minus
        // one; for example, 3 rows report 0, 1 and 2.
        progress.setMaxProgress(qry.getRowCount());
        // No rows: the empty list is returned, with the dialog's maximum already set to 0.
        if (qry.getRowCount() == 0) {
            return lista;
        }
        int i = 0;
        while (qry.next()) {
            progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();
            // The id goes through Util.mascarar with the pattern ####/####. Exercicio comes from
            // the row, not from the id_exercicio field.
            tab.setId_convenio(Util.mascarar("####/####", qry.getString("ID_CONVENIO")));
            tab.setExercicio(qry.getString("ID_EXERCICIO"));
            tab.setCodigo(qry.getString("NUM_PROCESSO"));
            tab.setAutorizacao(qry.getString("NUM_AUTORIZACAO"));
            // Codes 1 to 6 and 9 get a labelled text; any other code, or null, leaves
            // tipo_convenio null.
            if ("1".equals(qry.getString("TIPO_CONVENIO"))) {
                tab.setTipo_convenio("1 - AUXÍLIO-CONCESSÃO");
            } else if ("2".equals(qry.getString("TIPO_CONVENIO"))) {
                tab.setTipo_convenio("2 - SUBVENÃO-CONCESSÃO");
            } else if ("3".equals(qry.getString("TIPO_CONVENIO"))) {
                tab.setTipo_convenio("3 - CONTRIBUIÇÃO-CONCESSÃO");
            } else if ("4".equals(qry.getString("TIPO_CONVENIO"))) {
                tab.setTipo_convenio("4 - AUXÍLIO-RECEBIDO");
            } else if ("5".equals(qry.getString("TIPO_CONVENIO"))) {
                tab.setTipo_convenio("5 - SUBVENÇÃO-RECEBIDO");
            } else if ("6".equals(qry.getString("TIPO_CONVENIO"))) {
                tab.setTipo_convenio("6 - CONTRIBUIÇÃO-RECEBIDO");
            } else if ("9".equals(qry.getString("TIPO_CONVENIO"))) {
                tab.setTipo_convenio("9 - OUTROS");
            }

            // Only codes 1 to 6 are labelled; anything else leaves tipo_legislacao null.
            if ("1".equals(qry.getString("TIPO_LEGISLACAO"))) {
                tab.setTipo_legislacao("1 - LEI FEDERAL");
            } else if ("2".equals(qry.getString("TIPO_LEGISLACAO"))) {
                tab.setTipo_legislacao("2 - LEI ESTADUAL");
            } else if ("3".equals(qry.getString("TIPO_LEGISLACAO"))) {
                tab.setTipo_legislacao("3 - LEI MUNICIPAL");
            } else if ("4".equals(qry.getString("TIPO_LEGISLACAO"))) {
                tab.setTipo_legislacao("4 - DECRETO FEDERAL");
            } else if ("5".equals(qry.getString("TIPO_LEGISLACAO"))) {
                tab.setTipo_legislacao("5 - DECRETO ESTADUAL");
            } else if ("6".equals(qry.getString("TIPO_LEGISLACAO"))) {
                tab.setTipo_legislacao("6 - DECRETO MUNICIPAL");
            }
            tab.setFinalidade(qry.getString("FINALIDADE"));
            tab.setConvenente(qry.getString("CONVENENTE"));
            // Only an empty string skips the conversion and leaves the date field null; every
            // other value, null included, is handed to Util.parseSqlToBrDate. The same rule holds
            // for the five date checks below.
            if (!"".equals(qry.getString("DT_VIGENCIA_INICIAL"))) {
                tab.setDt_vigenciaI(Util.parseSqlToBrDate(qry.getString("DT_VIGENCIA_INICIAL")));
            }
            if (!"".equals(qry.getString("DT_VIGENCIA_FINAL"))) {
                tab.setDt_vigenciaF(Util.parseSqlToBrDate(qry.getString("DT_VIGENCIA_FINAL")));
            }
            if (!"".equals(qry.getString("DT_PRORROGA_INICIAL"))) {
                tab.setDt_prorrogaI(Util.parseSqlToBrDate(qry.getString("DT_PRORROGA_INICIAL")));
            }
            if (!"".equals(qry.getString("DT_PRORROGA_FINAL"))) {
                tab.setDt_prorrogaF(Util.parseSqlToBrDate(qry.getString("DT_PRORROGA_FINAL")));
            }
            // DT_ASSINATURA fills dt_assprefeito, and DT_CONVENENTE below fills dt_assconvenente.
            if (!"".equals(qry.getString("DT_ASSINATURA"))) {
                tab.setDt_assprefeito(Util.parseSqlToBrDate(qry.getString("DT_ASSINATURA")));
            }
            if (!"".equals(qry.getString("DT_CONVENENTE"))) {
                tab.setDt_assconvenente(Util.parseSqlToBrDate(qry.getString("DT_CONVENENTE")));
            }
            // S maps to SIM and N to NÃO; any other value leaves transita null. PRESTA_CONTA
            // follows the same rule.
            if ("S".equals(qry.getString("TRANSITA"))) {
                tab.setTransita("SIM");
            }
            if ("N".equals(qry.getString("TRANSITA"))) {
                tab.setTransita("NÃO");
            }
            if ("S".equals(qry.getString("PRESTA_CONTA"))) {
                tab.setPrestaconta("SIM");
            }
            if ("N".equals(qry.getString("PRESTA_CONTA"))) {
                tab.setPrestaconta("NÃO");
            }
            // F maps to FORNECEDOR and C to CREDOR; other values leave tipo_convenente null.
            if ("F".equals(qry.getString("TIPO_FORNECEDOR"))) {
                tab.setTipo_convenente("FORNECEDOR");
            }
            if ("C".equals(qry.getString("TIPO_FORNECEDOR"))) {
                tab.setTipo_convenente("CREDOR");
            }
            // ID_TIPO_FORNECEDOR picks the pattern: 1 uses a 14-digit pattern and 2 an 11-digit
            // one. Any other value leaves cpf_cnpj null.
            if ("1".equals(qry.getString("ID_TIPO_FORNECEDOR"))) {
                tab.setCpf_cnpj(Util.mascarar("##.###.###/####-##", qry.getString("CPF_CNPJ")));
            } else if ("2".equals(qry.getString("ID_TIPO_FORNECEDOR"))) {
                tab.setCpf_cnpj(Util.mascarar("###.###.###-##", qry.getString("CPF_CNPJ")));
            }

            tab.setTipo_pessoa(qry.getString("TIPO_FORNECE"));
            tab.setControlearquivo(qry.getString("CONTROLE_ARQUIVO"));
            tab.setClassorca(qry.getString("CLASSIFICACAO_ORCAMENTARIA"));
            // Builds text of the form code, then " - ", then name; the code goes through the
            // ##.###.## pattern. The aplicacao line below is built the same way.
            tab.setRecursocontra(Util.mascarar("##.###.##", qry.getString("ID_RECURSO_CONTRA")) +
                    " - " + qry.getString("RECURSO_CONTRA"));
            tab.setAplicacao(Util.mascarar("##.###.##", qry.getString("ID_APLICACAO")) +
                    " - " + qry.getString("APLICACAO"));

            // These helpers take the constructor's convenio and id_orgao, not the current row, so
            // every row gets the same lists. Each call opens its own connection, making three
            // extra connections per row.
            tab.setFicha(getFichaDespesa(convenio, id_orgao));
            tab.setFichacontra(getFichaContra(convenio, id_orgao));
            tab.setFichareceita(getFichaReceita(convenio, id_orgao));

            // Joins ID_CONTA with CONTA, which the SQL already built as conta name, bank name and
            // number separated by spaces.
            tab.setContacorrente(qry.getString("ID_CONTA")+" - "+qry.getString("CONTA"));
            tab.setObservacao(qry.getString("OBSERVACAO"));
            // Amounts are stored as double and reach the template through the bean's double
            // getters.
            tab.setVl_convenio(qry.getDouble("VALOR"));
            tab.setVl_contra(qry.getDouble("VALOR_CONTRA"));
            tab.setVl_convenente(qry.getDouble("VALOR_CONVENENTE"));
            lista.add(tab);
        }
        return lista;
    }

    /**
     * Lists the despesa fichas linked to the convenio with CONTRAPARTIDA = 'N' as a
     * space-separated string with a trailing space; fichas 12 and 15 give "12 15 ", and no links
     * give "". The inner joins drop links whose ficha has no despesa ficha for the same exercicio
     * and orgao, or no despesa record.
     */
    private String getFichaDespesa(String id_convenio,String id_orgao) {
        String out = "";
        // A fresh connection is opened on every call and closed by try-with-resources.
        try (EddyConnection con = acesso.novaConexao()) {

            String sql = "select FC.ID_FICHA\n" +
                    "from CONTABIL_CONVENIO_FICHA FC \n" +
                    "inner join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = FC.ID_FICHA and FH.ID_EXERCICIO = FC.ID_EXERCICIO AND FH.ID_ORGAO = FC.ID_ORGAO\n" +
                    "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                    "where \n" +
                    "FC.ID_CONVENIO = "+Util.extrairStr(id_convenio)+" and FC.ID_ORGAO = "+Util.quotarStr(id_orgao) +" and FC.CONTRAPARTIDA = 'N'";

            ResultSet rs = con.createEddyStatement().executeQuery(sql);

            while (rs.next()) {
                out += rs.getObject(1) + " ";
            }
            // Under JDBC, closing the statement also closes rs; the connection is closed by the
            // try-with-resources.
            rs.getStatement().close();
        } catch (SQLException ex) {
            // On SQLException the error goes to Util.erro, and whatever was collected so far is
            // returned, so the row still gets a value.
            Util.erro("Falha ao preencher convênios da ficha.", ex);
        }
        return out;
    }
    /**
     * Same query as getFichaDespesa except for CONTRAPARTIDA = 'S', giving the counterpart fichas
     * in the same space-separated form with a trailing space.
     */
    private String getFichaContra(String id_convenio,String id_orgao) {
        String out = "";
        try (EddyConnection con = acesso.novaConexao()) {

            String sql = "select FC.ID_FICHA\n" +
                    "from CONTABIL_CONVENIO_FICHA FC \n" +
                    "inner join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = FC.ID_FICHA and FH.ID_EXERCICIO = FC.ID_EXERCICIO AND FH.ID_ORGAO = FC.ID_ORGAO\n" +
                    "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                    "where \n" +
                    "FC.ID_CONVENIO = "+Util.extrairStr(id_convenio)+" and FC.ID_ORGAO = "+Util.quotarStr(id_orgao) +" and FC.CONTRAPARTIDA = 'S'";

            ResultSet rs = con.createEddyStatement().executeQuery(sql);

            while (rs.next()) {
                out += rs.getObject(1) + " ";
            }
            rs.getStatement().close();
        } catch (SQLException ex) {
            Util.erro("Falha ao preencher convênios da ficha.", ex);
        }
        return out;
    }

    /**
     * Lists receita fichas whose ID_CONVENIO matches, read straight from CONTABIL_FICHA_RECEITA
     * with no join and no exercicio filter, so fichas from every exercicio of the orgao appear.
     * Output format and error handling match getFichaDespesa.
     */
    private String getFichaReceita(String id_convenio,String id_orgao) {
        String out = "";
        try (EddyConnection con = acesso.novaConexao()) {

            String sql = "select FC.ID_FICHA\n" +
                    "from CONTABIL_FICHA_RECEITA FC \n" +
                    "where FC.ID_CONVENIO = "+Util.extrairStr(id_convenio)+" and FC.ID_ORGAO = "+Util.quotarStr(id_orgao);

            ResultSet rs = con.createEddyStatement().executeQuery(sql);

            while (rs.next()) {
                out += rs.getObject(1) + " ";
            }
            rs.getStatement().close();
        } catch (SQLException ex) {
            Util.erro("Falha ao preencher convênios da ficha.", ex);
        }
        return out;
    }



    /**
     * Bean for one detail row of the report; JRBeanCollectionDataSource reads it only through the
     * public getters, so each getter name defines a report field. As an inner class, its instances
     * are created from a RptConvenioIndividual instance, as getRelatorio does.
     */
    public class Tabela {

        private String id_convenio;
        /**
         * Space-separated ficha lists from the three helpers; each ends with a space when it is
         * not empty.
         */
        private String ficha;
        private String fichacontra;
        private String exercicio;
        private String observacao;
        private String aplicacao;
        private String recursocontra;
        private String fichareceita;
        private String controlearquivo;
        private String contacorrente;
        private String classorca;
        private String transita;
        private String prestaconta;
        /**
         * Dates already converted to text; null when the source column was an empty string.
         */
        private String dt_assconvenente;
        private String dt_assprefeito;
        private String dt_prorrogaF;
        private String dt_prorrogaI;
        private String dt_vigenciaF;
        private String dt_vigenciaI;
        private String convenente;
        private String finalidade;
        private String tipo_legislacao;
        private String tipo_convenio;
        private String autorizacao;
        private String codigo;
        private String tipo_pessoa;
        private String cpf_cnpj;
        private String tipo_convenente;
        /**
         * Amounts stay 0.0 until getRelatorio sets them.
         */
        private double vl_convenio;
        private double vl_contra;
        private double vl_convenente;

        public String getId_convenio() {
            return id_convenio;
        }

        public void setId_convenio(String id_convenio) {
            this.id_convenio = id_convenio;
        }

        public String getFicha() {
            return ficha;
        }

        public void setFicha(String ficha) {
            this.ficha = ficha;
        }

        public String getFichacontra() {
            return fichacontra;
        }

        public void setFichacontra(String fichacontra) {
            this.fichacontra = fichacontra;
        }

        public String getContacorrente() {
            return contacorrente;
        }

        public void setContacorrente(String contacorrente) {
            this.contacorrente = contacorrente;
        }

        public String getExercicio() {
            return exercicio;
        }

        public void setExercicio(String exercicio) {
            this.exercicio = exercicio;
        }

        public String getObservacao() {
            return observacao;
        }

        public void setObservacao(String observacao) {
            this.observacao = observacao;
        }

        public String getAplicacao() {
            return aplicacao;
        }

        public void setAplicacao(String aplicacao) {
            this.aplicacao = aplicacao;
        }

        public String getRecursocontra() {
            return recursocontra;
        }

        public void setRecursocontra(String recursocontra) {
            this.recursocontra = recursocontra;
        }

        public String getFichareceita() {
            return fichareceita;
        }

        public void setFichareceita(String fichareceita) {
            this.fichareceita = fichareceita;
        }

        public String getControlearquivo() {
            return controlearquivo;
        }

        public void setControlearquivo(String controlearquivo) {
            this.controlearquivo = controlearquivo;
        }

        public String getClassorca() {
            return classorca;
        }

        public void setClassorca(String classorca) {
            this.classorca = classorca;
        }

        public String getTransita() {
            return transita;
        }

        public void setTransita(String transita) {
            this.transita = transita;
        }

        public String getPrestaconta() {
            return prestaconta;
        }

        public void setPrestaconta(String prestaconta) {
            this.prestaconta = prestaconta;
        }

        public String getDt_assconvenente() {
            return dt_assconvenente;
        }

        public void setDt_assconvenente(String dt_assconvenente) {
            this.dt_assconvenente = dt_assconvenente;
        }

        public String getDt_assprefeito() {
            return dt_assprefeito;
        }

        public void setDt_assprefeito(String dt_assprefeito) {
            this.dt_assprefeito = dt_assprefeito;
        }

        public String getDt_prorrogaF() {
            return dt_prorrogaF;
        }

        public void setDt_prorrogaF(String dt_prorrogaF) {
            this.dt_prorrogaF = dt_prorrogaF;
        }

        public String getDt_prorrogaI() {
            return dt_prorrogaI;
        }

        public void setDt_prorrogaI(String dt_prorrogaI) {
            this.dt_prorrogaI = dt_prorrogaI;
        }

        public String getDt_vigenciaF() {
            return dt_vigenciaF;
        }

        public void setDt_vigenciaF(String dt_vigenciaF) {
            this.dt_vigenciaF = dt_vigenciaF;
        }

        public String getDt_vigenciaI() {
            return dt_vigenciaI;
        }

        public void setDt_vigenciaI(String dt_vigenciaI) {
            this.dt_vigenciaI = dt_vigenciaI;
        }

        public String getConvenente() {
            return convenente;
        }

        public void setConvenente(String convenente) {
            this.convenente = convenente;
        }

        public String getFinalidade() {
            return finalidade;
        }

        public void setFinalidade(String finalidade) {
            this.finalidade = finalidade;
        }

        public String getTipo_legislacao() {
            return tipo_legislacao;
        }

        public void setTipo_legislacao(String tipo_legislacao) {
            this.tipo_legislacao = tipo_legislacao;
        }

        public String getTipo_convenio() {
            return tipo_convenio;
        }

        public void setTipo_convenio(String tipo_convenio) {
            this.tipo_convenio = tipo_convenio;
        }

        public String getAutorizacao() {
            return autorizacao;
        }

        public void setAutorizacao(String autorizacao) {
            this.autorizacao = autorizacao;
        }

        public String getCodigo() {
            return codigo;
        }

        public void setCodigo(String codigo) {
            this.codigo = codigo;
        }

        public double getVl_convenio() {
            return vl_convenio;
        }

        public void setVl_convenio(double vl_convenio) {
            this.vl_convenio = vl_convenio;
        }

        public double getVl_contra() {
            return vl_contra;
        }

        public void setVl_contra(double vl_contra) {
            this.vl_contra = vl_contra;
        }

        public double getVl_convenente() {
            return vl_convenente;
        }

        public void setVl_convenente(double vl_convenente) {
            this.vl_convenente = vl_convenente;
        }

        /**
         * Holds the name from FORNECEDOR_TIPO, not the F or C code that drives tipo_convenente.
         */
        public String getTipo_pessoa() {
            return tipo_pessoa;
        }

        public void setTipo_pessoa(String tipo_pessoa) {
            this.tipo_pessoa = tipo_pessoa;
        }

        /**
         * Holds CPF_CNPJ after masking, or null when ID_TIPO_FORNECEDOR is neither 1 nor 2.
         */
        public String getCpf_cnpj() {
            return cpf_cnpj;
        }

        public void setCpf_cnpj(String cpf_cnpj) {
            this.cpf_cnpj = cpf_cnpj;
        }

        /**
         * FORNECEDOR, CREDOR or null, taken from TIPO_FORNECEDOR.
         */
        public String getTipo_convenente() {
            return tipo_convenente;
        }

        public void setTipo_convenente(String tipo_convenente) {
            this.tipo_convenente = tipo_convenente;
        }
    }
}
