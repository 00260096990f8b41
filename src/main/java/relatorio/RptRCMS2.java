/*
 * Builds a tabular report from rows returned by a caller-supplied SQL query and sends it to a
 * JasperReports template. getRelatorio runs that query and groups consecutive rows by the id in
 * column 0. It adds per-row supplier, price and balance lookups and pads each group with filler
 * beans. emitirRelatorio reads the organisation header, fills one of three compiled templates with
 * those beans, and then shows, prints or exports the result as PDF. The progress dialog opened by
 * the constructor stays visible until emitirRelatorio hides and disposes it. For PDF output,
 * setCaminhoPdf must be called before emitirRelatorio(true).
 */
package relatorio;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Holds the report options given to the constructor. Each instance is meant for one emission,
 * since getRelatorio reassigns the sql field while it runs.
 */
public class RptRCMS2 {
    //Conexoes
    private Acesso acesso;
    //Interfaces
    private DlgProgresso progress;
    //Seleção
    private String sql = "";
    /**
     * When true the filled report opens in a viewer window; when false it goes straight to the
     * printer. PDF export ignores this flag.
     */
    private Boolean ver_tela = true;
    private int id_exercicio;
    private String id_orgao;
    private String rodape;
    private String usuario;
    private String assinatura;
    private String cargo;
    private String mensagem;
    /**
     * Selects one of the two ficha templates instead of the plain template, allows up to 29 rows
     * instead of 16 in the last group, and is one of the conditions for the contract balance
     * columns.
     */
    private boolean usarFicha;
    /**
     * Target file for PDF export; it is only set through setCaminhoPdf and is read only when
     * emitirRelatorio(true) runs.
     */
    private String caminhoPdf;
    /**
     * Combined with usarFicha, selects the second ficha template, the footer message parameter,
     * the direct-purchase mark and the contract balance lookup.
     */
    private boolean prazoPgto;
    /**
     * Scratch value rewritten for every item row in getRelatorio and copied into that row's bean.
     */
    private String bloqueado;

    /**
     * Only stores the options, except that it also creates and shows the progress dialog owned by
     * dlg. That dialog stays on screen until emitirRelatorio hides it.
     */
    public RptRCMS2(Acesso a, Boolean visualizar, String sql, int id_exercicio, String id_orgao, String rodape, String usuario,
            boolean usarFicha, String assinatura, String cargo, String mensagem, boolean prazoPgto, Dialog dlg) {
  
        this.acesso = a;
        this.ver_tela = visualizar;
        this.sql = sql;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.rodape = rodape;
        this.usuario = usuario;
        this.usarFicha = usarFicha;
        this.assinatura = assinatura;
        this.cargo = cargo;
        this.mensagem = mensagem;
        this.prazoPgto = prazoPgto;

        this.progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
    }

    /**
     * Non-PDF emission: the result is shown or printed according to ver_tela.
     */
    public void emitirRelatorio() {
        emitirRelatorio(false);
    }

    /**
     * Reads the header data, builds the bean list, picks a template and fills it. With emPdf true
     * the file goes to caminhoPdf and fill or export errors are rethrown unchecked. Otherwise they
     * are reported through Util.erro and the method returns normally.
     */
    public void emitirRelatorio(boolean emPdf) {
        //Variaveis do cabeçalho
        String cidade = null;
        String endereco = null;
        String estado = null;
        String orgao = null;
        String cnpj = null;
        String msgRodape = null;

        //Obter Informações do convenio
        String sql_convenio = "SELECT NOME, CIDADE, ESTADO, ENDERECO, CNPJ , P.MENSAGEM_RODAPE\n"
                + "FROM CONTABIL_ORGAO O\n"
                + "INNER JOIN RCMS_PARAMETRO P ON P.ID_ORGAO = O.ID_ORGAO AND P.ID_EXERCICIO = " + id_exercicio + "\n"
                + "WHERE O.ID_ORGAO = " + Util.quotarStr(id_orgao);

        // Reads only the first row of the organisation joined with its parameter row for the
        // current exercise. If the query fails or has no row, the exception is printed and the
        // header fields stay null, so emission still goes on. For example, the titulo parameter
        // would then contain the text "null".
        EddyDataSource.Query qry = this.acesso.newQuery(sql_convenio);
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(2);
            estado = qry.getString(3);
            endereco = qry.getString(4);
            cnpj = qry.getString(5);
            msgRodape = qry.getString(6);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // Footer line made of the user name, a dash and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = usuario + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // All database work for the body happens here, before any template is opened. The progress
        // dialog therefore stays visible during the slow part.
        List lista = getRelatorio();
        RCMSDataSource ds = new RCMSDataSource(lista);

        InputStream input = null;

        System.out.println(orgao);
        // The keys must match the parameter names declared in the compiled templates; a misspelt
        // key just leaves that parameter empty in the output.
        Map parametros = new HashMap();

        parametros.put("orgao", orgao);
        parametros.put("empresa", rodape);
        parametros.put("usuario_data", usuario_data);
        // Header address line. For example, endereco "Rua A", cidade "X", estado "SP" and cnpj
        // "123" give "Rua A X-SP CNPJ: 123".
        parametros.put("titulo", endereco + " " + cidade + "-" + estado + " CNPJ: " + cnpj);
        parametros.put("exercicio", String.valueOf(this.id_exercicio));
        parametros.put("assinatura", assinatura);
        parametros.put("cargo", cargo);
        parametros.put("mensagem", mensagem);

        JasperPrint impressao = null;
        // Template choice: usarFicha with prazoPgto gives rcms_ficha_m2 plus the msgRodape
        // parameter, usarFicha alone gives rcms_ficha, and otherwise rcms2 is used. All three are
        // loaded from the /rpt classpath folder.
        try {
			//Fazendo com que o InputStream receba o InputStream do arquivo na pasta rpt
            if (usarFicha) {
                if (prazoPgto) {
                    input = getClass().getResourceAsStream("/rpt/rcms_ficha_m2.jasper");
                    parametros.put("msgRodape", msgRodape);
                } else {
                    input = getClass().getResourceAsStream("/rpt/rcms_ficha.jasper");
                }
            } else {
                input = getClass().getResourceAsStream("/rpt/rcms2.jasper");
            }

            // The progress dialog is hidden before filling, so the viewer or print job is not
            // covered by it. It is still disposed in the finally block.
            this.progress.setVisible(false);

            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (emPdf) {
                // Writes to the path set by setCaminhoPdf. If that path was never set, it is still
                // null here.
                JasperExportManager.exportReportToPdfFile(impressao, caminhoPdf);
            } else {
                if (this.ver_tela) {
                    // The false argument keeps the application running when the viewer window is
                    // closed.
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);
                } else {
                    // The false argument prints on the default printer without showing a print
                    // dialog.
                    JasperPrintManager.printReport(impressao, false);
                }
            }
        } catch (JRException e) {
            // PDF callers receive a RuntimeException wrapping the JRException, so a batch export
            // can detect failure. Interactive callers get an error message instead.
            if (!emPdf) {
                Util.erro("Falha ao gerar relatório.", e);
            } else {
                throw new RuntimeException(e);
            }
        } finally {
            // Runs on success and on any exception, so the dialog never outlives the emission
            // attempt.
            this.progress.dispose();
        }
    }

    /**
     * Turns the raw rows into beans in display order. Rows must arrive sorted by column 0, because
     * a group ends only when that id differs from the previous row's id. Each group gets item
     * rows, continuation rows for wrapped descriptions, and filler rows that pad the group. For
     * example, a group whose first item wraps to 3 lines and whose second item fits on 1 line
     * reaches i_ini 4, so 10 - 4 + 1 = 7 fillers follow: 11 rows in all.
     */
    public List getRelatorio() {
        //Variaveis
        List<Tabela> lista = new ArrayList<Tabela>();

        //Vetores
        Vector matriz;

        // Each element is an Object[] row. Column 35 is always read, so the query must return at
        // least 36 columns, and 37 when usarFicha and prazoPgto are both set.
        matriz = this.acesso.getVector(this.sql);

        // With no rows the list is returned empty, with no filler rows.
        if (matriz.isEmpty()) {
            return lista;
        }

        // i_ini counts the rows the current group has already added: one per item plus one per
        // extra description line. The padding loops size their filler runs from it.
        int i_ini = 0;
        String obs = "";
        double total1 = 0;
        double total2 = 0;
        double total3 = 0;
        double total4 = 0;
        double total5 = 0;
        double total6 = 0;
        double total7 = 0;
        double total_menor = 0;

        // The tracking values start from the first row, so that row never triggers a group break.
        int ult_rcms = Util.extrairInteiro(((Object[]) matriz.get(0))[0]);
        String ult_usuario = Util.extrairStr(((Object[]) matriz.get(0))[29]);
        // Line width passed to Util.quebrarEmLinhas when splitting each item description.
        int tam_descricao = 54;
        for (int i = 0; i < matriz.size(); i++) {
            this.progress.setProgress(i);
            Object[] itm = (Object[]) matriz.get(i);

            Tabela tab = new Tabela();
            int idRcms = 0;
            // idRcms keeps the current row's id for the group check and for the total lookup
            // further down.
            if ((idRcms = Util.extrairInteiro(itm[0])) != ult_rcms) {
                // Closing filler for the previous group. It is built before ult_usuario changes,
                // so it carries the previous group's user, observation and totals.
                Tabela t = new Tabela();
                t.setUsuario_nome(ult_usuario); //Campo Usuario_Nome
                t.setId_rcms(ult_rcms + "");
                t.setObservacao(obs);
                t.setTotal1(total1);
                t.setTotal2(total2);
                t.setTotal3(total3);
                t.setTotal4(total4);
                t.setTotal5(total5);
                t.setTotal6(total6);
                t.setTotal7(total7);
                t.setTotal(total_menor);
                ult_rcms = idRcms;
                ult_usuario = Util.extrairStr(itm[29]);
                // Adds 11 - i_ini copies of the same bean, bringing the finished group to 11 rows.
                // If i_ini is already 11 or more, no copy is added and the group keeps its natural
                // length.
                for (int j = 0; j <= (10 - i_ini); j++) {
                    lista.add(t);
                }
                // total_menor is not reset here, because every item row overwrites it further
                // down.
                i_ini = 0;
                total1 = 0;
                total2 = 0;
                total3 = 0;
                total4 = 0;
                total5 = 0;
                total6 = 0;
                total7 = 0;
                obs = "";
            }

            tab.setNumero(Util.formatar("0000", itm[0])); //Campo Numero
            tab.setId_rcms(Util.extrairStr(itm[0])); //Campo ID_RCMS
            // Columns 1 to 5 hold date, deadline, ficha, a one-letter type code and the modality
            // id, in that order.
            tab.setData(Util.parseSqlToBrDate(itm[1])); //Campo Data
            tab.setPrazo(Util.extrairStr(itm[2])); //Campo Prazo
            tab.setId_ficha(Util.extrairInteiro(itm[3])); //Campo Ficha
            tab.setTipo_rcms(getTipoRCMS(Util.extrairStr(itm[4]))); //Campo Tipo RCMS
            tab.setModalidade(getModalidade(Util.extrairInteiro(itm[5]))); //Campo Qualificação de Compras
             
            tab.setDespesa(Util.mascarar("#.#.##.##.##",Util.extrairStr(itm[6]))+" "+Util.extrairStr(itm[7]) ); //Campo Despesa

            // Before 2013 the sub-element code uses the five-group mask. From 2013 on an extra
            // three-digit group is added.
            if (this.id_exercicio < 2013)
                tab.setSub_elemento(Util.mascarar("#.#.##.##.##",Util.extrairStr(itm[8]))+" "+Util.extrairStr(itm[9])); //Campo Sub-Elemento
            else
                tab.setSub_elemento(Util.mascarar("#.#.##.##.##.###",Util.extrairStr(itm[8]))+" "+Util.extrairStr(itm[9])); //Campo Sub-Elemento


            // The resource lookup is keyed by the ficha in column 3, and the aplicacao field is
            // left blank.
            tab.setRecurso(getRecurso(Util.extrairInteiro(itm[3]))); //Campo Id_aplicacao
            tab.setAplicacao(""); //Campo Aplicacao
            // The observation is overwritten by each row, so a group shows the observation of its
            // last row.
            obs = Util.extrairStr(itm[11]);//Campo Observacao
            tab.setProcesso(Util.extrairStr(itm[26])); //Campo Processo
            tab.setLicitacao(Util.mascarar("####/####", Util.extrairStr(itm[27]))); //Campo Licitação
            // getDestino and getEstoque need a matching record; an id with no row makes
            // Vector.get(0) throw out of getRelatorio.
            tab.setDestino(getDestino(Util.extrairInteiro(itm[12]))); //Campo Destino
            tab.setRequerente(Util.extrairStr(itm[13])); //Campo Requerente

            tab.setEstoque(getEstoque(Util.extrairInteiro(itm[14]))); //Campo Estoque
			
            tab.setUnidade(Util.mascarar("##.##.##",Util.extrairStr(itm[15])) + " " + Util.extrairStr(itm[16])); //Campo Orgão Solicitante
            tab.setExecutora(Util.mascarar("##.##.##",Util.extrairStr(itm[17])) + " " + Util.extrairStr(itm[18])); //Campo Orgão Executora
            tab.setQuantidade(Util.parseSqlToBrFloat(itm[19])); //Campo Quantidade
            tab.setUnd(Util.extrairStr(itm[20])); //Campo UND (Unidade)
            tab.setId_material(Util.mascarar("###.####", Util.extrairStr(itm[21]))); //Campo Id_Material
            tab.setUsuario_nome(ult_usuario); //Campo Usuario
            // Column 35 is copied as is, even in the rcms2 layout.
            tab.setAcao(Util.extrairStr(itm[35]));
            // With ficha and prazoPgto, column 36 equal to "S" marks the row "(CD)" and any other
            // value gives a blank. With ficha alone, compraDireta stays null. Without ficha it is
            // always a single space.
            if (usarFicha) {
                if(prazoPgto){
                    if (Util.extrairStr(itm[36]).equals("S")) {
                        tab.setCompraDireta("(CD)");
                    } else {
                        tab.setCompraDireta(" ");
                    }
                }
            } else {
                tab.setCompraDireta(" ");
            }

            // Per-item list of Fornecedor beans that RCMSDataSource hands to the template as a
            // nested data source.
            ArrayList fornecedores = new ArrayList(7);

            // Assigns the sql field itself, so after the first row the constructor's query text is
            // no longer held here. Suppliers come back distinct and ordered by supplier id, so
            // slot n is the n-th lowest id quoting this requisition. Columns 24 and 25 give the
            // organisation and exercise.
            sql = "SELECT DISTINCT F.NOME, F.ID_FORNECEDOR, F.CPF_CNPJ FROM RCMS_FORNECEDOR RF\n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_ORGAO = RF.ID_ORGAO AND F.ID_FORNECEDOR = RF.ID_FORNECEDOR\n"
                    + "INNER JOIN RCMS_FORNECE_ITEM RI ON RI.ID_RCMS = RF.ID_RCMS AND RI.ID_ORGAO = RF.ID_ORGAO AND RI.ID_EXERCICIO = RF.ID_EXERCICIO"
                    + " WHERE RF.ID_RCMS = " + itm[0] + " AND RF.ID_ORGAO = " + Util.quotarStr(itm[24]) + " AND RF.ID_EXERCICIO = " + itm[25] + " ORDER BY RF.ID_FORNECEDOR";

            EddyDataSource.Query qry = this.acesso.newQuery(sql);
            // A value of -1 marks an empty slot; getValor returns zero for such slots without
            // querying.
            int[] fornecedor_id = new int[7];
            fornecedor_id[0] = -1;
            fornecedor_id[1] = -1;
            fornecedor_id[2] = -1;
            fornecedor_id[3] = -1;
            fornecedor_id[4] = -1;
            fornecedor_id[5] = -1;
            fornecedor_id[6] = -1;
            int h = 0;
            // At most seven suppliers are placed in the seven fixed columns; the loop stops after
            // the seventh.
            while (qry.next()) {
                h++;
                Fornecedor f = new Fornecedor();
                f.setDescricao("Fornecedor " + h + ": ");
                f.setNome(qry.getString(1) + " - CNPJ/CPF: " + qry.getString(3));
                fornecedores.add(f);

                if (h == 1) {
                    tab.setFornecedor1(qry.getString(1) + " - CNPJ/CPF: " + qry.getString(3));
                }
                if (h == 2) {
                    tab.setFornecedor2(qry.getString(1) + " - CNPJ/CPF: " + qry.getString(3));
                }
                if (h == 3) {
                    tab.setFornecedor3(qry.getString(1) + " - CNPJ/CPF: " + qry.getString(3));
                }
                if (h == 4) {
                    tab.setFornecedor4(qry.getString(1) + " - CNPJ/CPF: " + qry.getString(3));
                }
                if (h == 5) {
                    tab.setFornecedor5(qry.getString(1) + " - CNPJ/CPF: " + qry.getString(3));
                }
                if (h == 6) {
                    tab.setFornecedor6(qry.getString(1) + " - CNPJ/CPF: " + qry.getString(3));
                }
                if (h == 7) {
                    tab.setFornecedor7(qry.getString(1) + " - CNPJ/CPF: " + qry.getString(3));
                }

                // The supplier id is stored at the same position as its display column, so
                // getValor's output lines up with valor1 to valor7.
                fornecedor_id[h - 1] = qry.getInt(2);
                if (h == 7) {
                    break;
                }
            }
            tab.setFornecedor(fornecedores);
            // The count comes from the query, not from h, so with more than seven suppliers every
            // check below passes but only slots 0 to 6 are read.
            int nFornecedores = qry.getRowCount();
            double valor[] = null;
            // Column 23 is the item's register id, which getValor uses to pick the quoted line for
            // each supplier.
            valor = getValor(Util.extrairInteiro(itm[0]), Util.extrairInteiro(itm[23]), fornecedor_id);
            if (nFornecedores >= 1) {
                // Shows the unit price and adds the supplier's full quoted value for the item to
                // that column's running total. For example, 12.3456 + 0.005 = 12.3506 is handed to
                // Util.truncarValor with 2 places and then printed with four decimals.
                tab.setValor1(Util.formatarDecimal("#,##0.0000", Util.truncarValor((valor[0] + 0.005), 2)));
                total1 += valor[7];
            }
            if (nFornecedores >= 2) {
                tab.setValor2(Util.formatarDecimal("#,##0.0000", Util.truncarValor(valor[1] + 0.005, 2)));
                total2 += valor[8];
            }
            if (nFornecedores >= 3) {
                tab.setValor3(Util.formatarDecimal("#,##0.0000", Util.truncarValor(valor[2] + 0.005, 2)));
                total3 += valor[9];
            }
            if (nFornecedores >= 4) {
                tab.setValor4(Util.formatarDecimal("#,##0.0000", Util.truncarValor(valor[3] + 0.005, 2)));
                total4 += valor[10];
            }
            if (nFornecedores >= 5) {
                tab.setValor5(Util.formatarDecimal("#,##0.0000", Util.truncarValor(valor[4] + 0.005, 2)));
                total5 += valor[11];
            }
            if (nFornecedores >= 6) {
                tab.setValor6(Util.formatarDecimal("#,##0.0000", Util.truncarValor(valor[5] + 0.005, 2)));
                total6 += valor[12];
            }
            if (nFornecedores >= 7) {
                tab.setValor7(Util.formatarDecimal("#,##0.0000", Util.truncarValor(valor[6] + 0.005, 2)));
                total7 += valor[13];
            }

//       		CALCULAR O VALOR MENOR            
            total_menor = Funcao.getCalculoTotalRcms(acesso, idRcms, id_orgao, id_exercicio);
            // Item rows carry the running totals so far. The last row of a group, or its filler,
            // therefore holds the group's full totals.
            tab.setObservacao(obs); //Campo Observação
            tab.setTotal1(total1); //Campo Total1
            tab.setTotal2(total2); //Campo Total2
            tab.setTotal3(total3); //Campo Total3
            tab.setTotal4(total4); //Campo Total4
            tab.setTotal5(total5); //Campo Total5
            tab.setTotal6(total6); //Campo Total6
            tab.setTotal7(total7); //Campo Total7
            tab.setTotal(total_menor); //Campo Total_menor

            String placaVeiculo = "";
            // Column 31 holds the vehicle text; a blank value leaves the field empty without the
            // label.
            placaVeiculo = Util.extrairStr(itm[31]).trim();            
            if (!placaVeiculo.isEmpty())
                placaVeiculo = "Veículo(s): "+placaVeiculo;
            tab.setPlaca_veiculo(placaVeiculo);
          
            // With ficha and prazoPgto set and column 32 filled, the contract id is shown with a
            // suffix mask and four balance strings are fetched, one query set per item row.
            // Otherwise column 28 is shown with the shorter mask.
            if (usarFicha && prazoPgto && !Util.extrairStr(itm[32]).trim().isEmpty()){
                tab.setAta_registro(Util.mascarar("####/####-##",Util.extrairStr(itm[32]))); 
                ArrayList<String> saldos = getSaldos(Util.extrairStr(itm[32]),total_menor);
                tab.setValorContrato(saldos.get(0));
                tab.setSaldoAnterior(saldos.get(1));
                tab.setValorRequisicao(saldos.get(2));
                // Turns a balance printed as "-0,00" into "0,00", so a zero result never shows a
                // minus sign.
                tab.setSaldoAtual(saldos.get(3).equals("-0,00")?"0,00":saldos.get(3));
            } else {
                tab.setAta_registro(Util.mascarar("####/####", Util.extrairStr(itm[28]))); //Campo Ata Registro
            }
            
            bloqueado = Util.extrairStr(itm[30]).equals("S")?"REQUISIÇÃO BLOQUEADA PARA ANÁLISE DA DIVISÃO DE COMPRAS":"";
            tab.setBloqueado(bloqueado); //Campo Bloqueado
            
            ArrayList descricao = new ArrayList<String>();
            // The description is trimmed and uppercased before wrapping. Only the first line goes
            // on the item row.
            Util.quebrarEmLinhas(Util.extrairStr(itm[22]).trim().toUpperCase(), tam_descricao, descricao);

            if (descricao.size() > 0) {
                tab.setDescricao(descricao.get(0).toString()); //Campo Descrição
            } else {
                tab.setDescricao("");
            }

            lista.add(tab);

            // Each further description line becomes its own bean with the group id, user,
            // observation and totals, but no item fields. This makes the wrapped text print on the
            // following rows.
            for (int j = 1; j < descricao.size(); j++) {
                Tabela t = new Tabela();
                // At this point ult_rcms always equals the current row's id, because it was either
                // set from the first row or updated at the group break.
                t.setId_rcms(ult_rcms + "");
                t.setObservacao(obs);
                t.setTotal1(total1);
                t.setTotal2(total2);
                t.setTotal3(total3);
                t.setTotal4(total4);
                t.setTotal5(total5);
                t.setTotal6(total6);
                t.setTotal7(total7);
                t.setTotal(total_menor);
                t.setDescricao(descricao.get(j).toString());
                t.setUsuario_nome(ult_usuario);
                lista.add(t);
                i_ini++;
            }
            // Counts the item row itself. Continuation rows were already counted inside the loop
            // above.
            i_ini++;
        }

        // Closing filler for the last group. Unlike the in-loop filler, it sets no user name.
        Tabela t = new Tabela();
        t.setId_rcms(ult_rcms + "");
        t.setObservacao(obs);
        t.setTotal1(total1);
        t.setTotal2(total2);
        t.setTotal3(total3);
        t.setTotal4(total4);
        t.setTotal5(total5);
        t.setTotal6(total6);
        t.setTotal7(total7);
        t.setTotal(total_menor);
        // The last group is padded to 29 rows in ficha layout and 16 otherwise, counting its item
        // and continuation rows. For example, i_ini 5 without ficha gives 15 - 5 + 1 = 11 fillers.
        for (int j = 0; j <= (usarFicha ? 28 : 15) - i_ini; j++) {
            lista.add(t);
        }

        return lista;
    }

    /**
     * Bean data source that reads every field from Tabela getters. The one exception is
     * "fornecedor", whose List is wrapped in its own bean data source so the template can pass it
     * to a subreport.
     */
    private class RCMSDataSource extends JRBeanCollectionDataSource {

        public RCMSDataSource(List lista) {
            super(lista);
        }

        @Override
        public Object getFieldValue(JRField campo) throws JRException {
            if (campo.getName().equals("fornecedor")) {
                return new JRBeanCollectionDataSource((List) super.getFieldValue(campo));
            }
            return super.getFieldValue(campo);
        }
    }

    /**
     * Returns 14 values: positions 0 to 6 hold each slot's unit price and positions 7 to 13 the
     * same slot's full quoted value. The unit price is worked out in SQL as value divided by
     * quantity, or 0 when quantity is 0. For example, a quote of 100 for quantity 4 gives 25 and
     * 100. Only the first matching row is used, and a missing row or an SQL error leaves that slot
     * at 0.
     */
    private double[] getValor(int id, int id_reg, int[] ids) {
        double[] valor = new double[14];
        for (int i = 0; i <= 6; i++) {
            if (ids[i] != -1) {
                String sql = "SELECT CASE WHEN I.QUANTIDADE <> 0 THEN (FI.VALOR / I.QUANTIDADE) ELSE 0.00 END AS VL, FI.VALOR FROM RCMS_FORNECE_ITEM FI\n"
                        + "INNER JOIN RCMS_ITEM I ON I.ID_REGRCMS = FI.ID_REGRCMS\n"
                        + "WHERE FI.ID_RCMS = " + id + " AND FI.ID_REGRCMS = " + id_reg + " AND FI.ID_EXERCICIO = " + this.id_exercicio + " AND FI.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND FI.ID_FORNECEDOR = " + ids[i];

                try {
                    ResultSet qry = this.acesso.createEddyStatement().executeQuery(sql, false);

                    if (qry.next()) {
                        valor[i] = qry.getDouble(1);
                        valor[i + 7] = qry.getDouble(2);
                    } else {
                        valor[i] = 0;
                        valor[i + 7] = 0;
                    }
                    // Closes the statement behind the result set once the values have been read.
                    qry.getStatement().close();
                } catch (SQLException ex) {
                    Util.erro("Erro ao calcular valor do item!", ex);
                }
            } else {
                valor[i] = 0;
                valor[i + 7] = 0;
            }
        }
        return valor;
    }

    /**
     * Maps C, S and R to their display words; any other code is shown unchanged.
     */
    private String getTipoRCMS(String id) {
        String tipo = "";
        if (id.equals("C")) {
            tipo = "COMPRA";
        } else if (id.equals("S")) {
            tipo = "SERVIÇO";
        } else if (id.equals("R")) {
            tipo = "RETIRADA";
        } else {
            tipo = id;
        }

        return tipo;
    }

    /**
     * Reads the first column of the first row without checking for an empty result.
     */
    private String getEstoque(int id) {
        String sql = "SELECT NOME FROM ESTOQUE\n"
                + "WHERE ID_ESTOQUE = " + id;
        Vector v;
        v = this.acesso.getMatrizPura(sql);

        return ((Object[]) v.get(0))[0].toString();
    }

    private String getDestino(int id) {
        String sql = "SELECT NOME FROM ESTOQUE_DESTINO\n"
                + "WHERE ID_DESTINO = " + id;
        Vector v;
        v = this.acesso.getMatrizPura(sql);
        return ((Object[]) v.get(0))[0].toString();
    }

    /**
     * Returns an empty string when no modality matches the id.
     */
    private String getModalidade(int id) {
        String sql = "SELECT NOME FROM LICITACAO_MODALIDADE L\n"
                + "WHERE ID_MODALIDADE = " + id;
        Vector v;
        v = this.acesso.getMatrizPura(sql);
        if (v.isEmpty()) {
            return "";
        }
        return ((Object[]) v.get(0))[0].toString();
    }

    /**
     * Joins the ficha to its resource and returns "id name" built in SQL, or an empty string when
     * the ficha has no row for this exercise and organisation.
     */
    private String getRecurso(int id) {
        String sql = "SELECT R.ID_RECURSO||' '||R.NOME FROM CONTABIL_FICHA_DESPESA FH\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "WHERE FH.ID_FICHA = " + id + " AND FH.ID_EXERCICIO = " + this.id_exercicio + " AND FH.ID_ORGAO = " + Util.quotarStr(id_orgao);
        Vector v;
        v = this.acesso.getMatrizPura(sql);
        if (v.size() > 0) {
            return ((Object[]) v.get(0))[0].toString();
        } else {
            return "";
        }
    }
    
    /**
     * Returns four formatted strings in fixed order: contract value, balance before this
     * requisition, requisition value and current balance. The contract value is the sum of
     * contract values and adjustments minus reversals, all matched on the first eight characters
     * of the contract id. For example, contract value 1100, commitments 300, open requisitions 150
     * and vlRcms 50 give 700 before and 650 now.
     */
    private ArrayList<String> getSaldos(String id_contrato, double vlRcms) {
        String conta = "", sql;
        EddyConnection transacao;
        transacao = this.acesso.getEddyConexao();
        // From 2017 the account list comes from Funcao; earlier years use two fixed accounts.
        // Either way the text is pasted inside IN (...), so it must already be a quoted,
        // comma-separated list.
        if (this.id_exercicio >= 2017) {
            conta = Funcao.getListaContaCorrente(transacao, "17", this.id_exercicio);
        } else {
            conta = "'631990000', '632910100'";
        }

        // Each commitment linked to the contract counts its own value, plus same-numbered EOA
        // entries when it is EMO, plus variations posted against the listed accounts. Only the
        // third column is summed below.
        sql = "select distinct\n"
                + "	E.ID_EMPENHO || '/' || E.ID_EXERCICIO as NUM_EMPENHO,\n"
                + "	E.DATA,\n"
                + "    E.VALOR + coalesce((select SUM(E__.VALOR) from CONTABIL_EMPENHO E__ where E__.ID_EMPENHO = E.ID_EMPENHO and E__.NUMERO = E.NUMERO\n"
                + "    	and E__.ID_ORGAO = E.ID_ORGAO and E__.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "        and (E.TIPO_DESPESA = 'EMO' and E__.TIPO_DESPESA = 'EOA')), 0) +\n"
                + "        coalesce(("
                + "              select sum(V.VALOR)\n"
                + "             from CONTABIL_VARIACAO V\n"
                + "             LEFT JOIN CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO\n"
                + "             LEFT JOIN CONTABIL_EVENTO_ITEM EI on EI.ID_EVENTO = ev.ID_EVENTO and EI.TIPO_EVENTO = ev.TIPO_EVENTO\n"
                + "             LEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = EI.ID_DEBITO\n"
                + "             LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = EI.ID_CREDITO\n"
                + "             where ((PD.id_plano in (" + conta + ") or  PC.id_plano in (" + conta + ") )"
                + "             or (PD.id_plano in ( '195920000', '195910000') or  PC.id_plano in ( '195920000', '195910000') ))\n"
                + "             AND V.ID_EMPENHO = E.ID_EMPENHO \n"
                + "             and V.ANO = E.ID_EXERCICIO and V.ID_ORGAO = E.ID_ORGAO\n"
                + "             ), 0) as VL_EMPENHO\n"
                + "from CONTABIL_CONTRATO C\n"
                + "left join CONTABIL_EMPENHO E on substring(E.ID_CONTRATO from 1 for 8) = substring(C.ID_CONTRATO from 1 for 8) and\n"
                + "	E.ID_ORGAO = C.ID_ORGAO and E.TIPO_DESPESA in ('EMO')\n"
                + "where C.ID_ORGAO = " + Util.quotarStr(this.id_orgao) + "\n"
                + " and C.ID_CONTRATO = " + Util.quotarStr(id_contrato) + "\n"
                + "order by 1, 2";

        ResultSet qry;
        double sumEmp = 0, sumContrato = 0;
        // Taken before the try block, so this amount is still used in the balances even if the
        // queries below fail.
        double vl_rcms_aberto = Funcao.getVlRcmsAberto(acesso.getEddyConexao(), this.id_orgao, this.id_exercicio, null, id_contrato);
        try {
            qry = this.acesso.createEddyStatement().executeQuery(sql);

            while (qry.next()) {
                sumEmp += qry.getDouble(3);
            }
            
            qry.getStatement().close();
            // A contract id shorter than eight characters makes substring throw here or in the
            // reversal query. The catch below handles it, and the sums keep whatever they had
            // reached.
            sumContrato = getVlContrato(id_contrato);

            //pegar o valor dos estornos
            sql = "select sum(e.VL_ESTORNO) from CONTABIL_CONTRATO_ESTORNO e where e.ID_CONTRATO = "+Util.quotarStr(id_contrato.substring(0,8))+" and e.ID_ORGAO = "+Util.quotarStr(id_orgao);
            qry = this.acesso.createEddyStatement().executeQuery(sql);
            qry.next();            
            // A SUM with no rows comes back as SQL NULL, which getDouble reads as 0, so a contract
            // with no reversals subtracts nothing.
            double vlEstorno = qry.getDouble(1);
            qry.getStatement().close();
            sumContrato = sumContrato - vlEstorno;
        } catch (Exception e) {
            Util.erro("Falha ao obter saldos!", e);
        }
        ArrayList<String> lista = new ArrayList<>();
        lista.add(Util.parseSqlToBrFloat(sumContrato));
        // Adds this requisition's value back to show the balance before it.
        lista.add(Util.parseSqlToBrFloat(sumContrato - sumEmp - vl_rcms_aberto + vlRcms));//saldo anterior da requisição
        lista.add(Util.parseSqlToBrFloat(vlRcms));//valor requisição
        lista.add(Util.parseSqlToBrFloat(sumContrato - sumEmp - vl_rcms_aberto));//saldo
        return lista;
    }

    /**
     * Adds the value of every contract whose id starts with the same eight characters to the
     * adjustments for that prefix. For example, 1000 plus adjustments of 200 gives 1200. Empty
     * sums read as 0, and an SQL error is reported and gives 0.
     */
    private double getVlContrato(String idContrato){
        try {
            String sql;
            double total = 0;
            sql = "select sum(c.VALOR) \n"
                    + "from CONTABIL_CONTRATO c \n"
                    + "where c.ID_CONTRATO like " + Util.quotarStr(idContrato.substring(0, 8) + "%") + "\n"
                    + "and c.ID_ORGAO=" + Util.quotarStr(this.id_orgao);
            ResultSet qry = this.acesso.createEddyStatement().executeQuery(sql);
            qry.next();
            double vlContrato = qry.getDouble(1);
            qry.getStatement().close();

            sql = "select sum(VL_REAJUSTE) \n"
                    + "from CONTABIL_CONTRATO_REAJUSTE \n"
                    + "where ID_ORGAO = " + Util.quotarStr(this.id_orgao) + "\n"
                    + "and substring(ID_CONTRATO from 1 for 8) = " + Util.quotarStr(idContrato.substring(0, 8));
            qry = this.acesso.createEddyStatement().executeQuery(sql);
            qry.next();
            double vlReajuste = qry.getDouble(1);
            qry.getStatement().close();
            total = vlContrato + vlReajuste;
            return total;
        } catch (SQLException ex) {
            Util.erro("Falha ao obter valor do contrato.", ex);
        }
        return 0;
    }
    
    /**
     * Returns the lowest quoted value for one item of one requisition, read from the first row of
     * a MIN query.
     */
    private double getMenorValor(int id, int id_reg) {
        String sql = "SELECT MIN(VALOR) FROM RCMS_FORNECE_ITEM FI\n"
                + "WHERE FI.ID_RCMS = " + id + " AND FI.ID_REGRCMS = " + id_reg;
        EddyDataSource.Query qry = this.acesso.newQuery(sql);

        qry.next();
        return qry.getDouble(1);
    }

    /**
     * One report row. The same type serves item rows, continuation rows and filler rows, and only
     * item rows fill the item fields. Template field names must match these getter names.
     */
    public class Tabela {

        private String id_rcms;
        private String numero;
        private String data; //Convertido
        private String tipo_rcms; //Convertido
        private String prazo;
        private Integer id_ficha;
        private String unidade;
        private String executora;
        private String despesa;
        private String sub_elemento;
        private String recurso; //Convertido
        private String modalidade; //Convertido
        private String aplicacao;
        private String estoque;
        private String destino;
        private String requerente;
        private String observacao;
        private String id_material;
        private String und;
        private String descricao;
        private String quantidade;
        private double vl_unitario;
        private double valor;
        private String valor1;
        private String valor2;
        private String valor3;
        private String valor4;
        private String valor5;
        private String valor6;
        private String valor7;
        private String fornecedor1;
        private String fornecedor2;
        private String fornecedor3;
        private String fornecedor4;
        private String fornecedor5;
        private String fornecedor6;
        private String fornecedor7;
        /**
         * Holds the ArrayList of Fornecedor beans for item rows; it stays null on continuation and
         * filler rows.
         */
        private Object fornecedor;
        private String nome1 = "";
        private double total1;
        private double total2;
        private double total3;
        private double total4;
        private double total5;
        private double total6;
        private double total7;
        private double total;
        private String licitacao;
        private String processo;
        private String usuario_nome;
        private String ata_registro;
        private String bloqueado;
        private String placa_veiculo;
        private String valorContrato;
        private String saldoAnterior;
        private String valorRequisicao;
        private String saldoAtual;
        private String tipoRcms2;
        private String acao;
        private String compraDireta;

        public String getCompraDireta() {
            return compraDireta;
        }

        public void setCompraDireta(String compraDireta) {
            this.compraDireta = compraDireta;
        }

        public String getSaldoAtual() {
            return saldoAtual;
        }

        public void setSaldoAtual(String saldoAtual) {
            this.saldoAtual = saldoAtual;
        }

        public String getValorRequisicao() {
            return valorRequisicao;
        }

        public void setValorRequisicao(String valorRequisicao) {
            this.valorRequisicao = valorRequisicao;
        }

        public String getSaldoAnterior() {
            return saldoAnterior;
        }

        public void setSaldoAnterior(String saldoAnterior) {
            this.saldoAnterior = saldoAnterior;
        }

        public String getValorContrato() {
            return valorContrato;
        }

        public void setValorContrato(String valorContrato) {
            this.valorContrato = valorContrato;
        }

        public String getPlaca_veiculo() {
            return placa_veiculo;
        }

        public void setPlaca_veiculo(String placa_veiculo) {
            this.placa_veiculo = placa_veiculo;
        }

        public String getBloqueado() {
            return bloqueado;
        }

        public void setBloqueado(String bloqueado) {
            this.bloqueado = bloqueado;
        }

        public String getAta_registro() {
            return ata_registro;
        }

        public void setAta_registro(String ata_registro) {
            this.ata_registro = ata_registro;
        }

        public String getId_rcms() {
            return id_rcms;
        }

        public void setId_rcms(String id_rcms) {
            this.id_rcms = id_rcms;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getTipo_rcms() {
            return tipo_rcms;
        }

        public void setTipo_rcms(String tipo_rcms) {
            this.tipo_rcms = tipo_rcms;
        }

        public String getPrazo() {
            return prazo;
        }

        public void setPrazo(String prazo) {
            this.prazo = prazo;
        }

        public Integer getId_ficha() {
            return id_ficha;
        }

        public void setId_ficha(Integer id_ficha) {
            this.id_ficha = id_ficha;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public String getExecutora() {
            return executora;
        }

        public void setExecutora(String executora) {
            this.executora = executora;
        }

        public String getDespesa() {
            return despesa;
        }

        public void setDespesa(String despesa) {
            this.despesa = despesa;
        }

        public String getSub_elemento() {
            return sub_elemento;
        }

        public void setSub_elemento(String sub_elemento) {
            this.sub_elemento = sub_elemento;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

        public String getModalidade() {
            return modalidade;
        }

        public void setModalidade(String modalidade) {
            this.modalidade = modalidade;
        }

        public String getAplicacao() {
            return aplicacao;
        }

        public void setAplicacao(String aplicacao) {
            this.aplicacao = aplicacao;
        }

        public String getEstoque() {
            return estoque;
        }

        public void setEstoque(String estoque) {
            this.estoque = estoque;
        }

        public String getDestino() {
            return destino;
        }

        public void setDestino(String destino) {
            this.destino = destino;
        }

        public String getObservacao() {
            return observacao;
        }

        public void setObservacao(String observacao) {
            this.observacao = observacao;
        }

        public String getId_material() {
            return id_material;
        }

        public void setId_material(String id_material) {
            this.id_material = id_material;
        }

        public String getUnd() {
            return und;
        }

        public void setUnd(String und) {
            this.und = und;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public String getQuantidade() {
            return quantidade;
        }

        public void setQuantidade(String quantidade) {
            this.quantidade = quantidade;
        }

        public String getRequerente() {
            return requerente;
        }

        public void setRequerente(String requerente) {
            this.requerente = requerente;
        }

        public String getNumero() {
            return numero;
        }

        public void setNumero(String numero) {
            this.numero = numero;
        }

        public String getValor1() {
            return valor1;
        }

        public void setValor1(String valor1) {
            this.valor1 = valor1;
        }

        public String getValor2() {
            return valor2;
        }

        public void setValor2(String valor2) {
            this.valor2 = valor2;
        }

        public String getValor3() {
            return valor3;
        }

        public void setValor3(String valor3) {
            this.valor3 = valor3;
        }

        public Object getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(Object fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getNome1() {
            return nome1;
        }

        public void setNome1(String nome1) {
            this.nome1 = nome1;
        }

        public double getTotal1() {
            return total1;
        }

        /**
         * Adds 0.005 before Util.truncarValor with 2 places. Totals 1 to 3 and total are treated
         * this way, but totals 4 to 7 are stored unchanged.
         */
        public void setTotal1(double total1) {
            this.total1 = Util.truncarValor(total1 + 0.005,2);
        }

        public double getTotal2() {
            return total2;
        }

        public void setTotal2(double total2) {
            this.total2 = Util.truncarValor(total2 + 0.005,2);
        }

        public double getTotal3() {
            return total3;
        }

        public void setTotal3(double total3) {
            this.total3 = Util.truncarValor(total3 + 0.005,2);
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = Util.truncarValor(total + 0.005,2);
        }

        public String getLicitacao() {
            return licitacao;
        }

        public void setLicitacao(String licitacao) {
            this.licitacao = licitacao;
        }

        public String getProcesso() {
            return processo;
        }

        public void setProcesso(String processo) {
            this.processo = processo;
        }

        public String getFornecedor1() {
            return fornecedor1;
        }

        public void setFornecedor1(String fornecedor1) {
            this.fornecedor1 = fornecedor1;
        }

        public String getFornecedor2() {
            return fornecedor2;
        }

        public void setFornecedor2(String fornecedor2) {
            this.fornecedor2 = fornecedor2;
        }

        public String getFornecedor3() {
            return fornecedor3;
        }

        public void setFornecedor3(String fornecedor3) {
            this.fornecedor3 = fornecedor3;
        }

        public String getFornecedor4() {
            return fornecedor4;
        }

        public void setFornecedor4(String fornecedor4) {
            this.fornecedor4 = fornecedor4;
        }

        public String getFornecedor5() {
            return fornecedor5;
        }

        public void setFornecedor5(String fornecedor5) {
            this.fornecedor5 = fornecedor5;
        }

        public String getFornecedor6() {
            return fornecedor6;
        }

        public void setFornecedor6(String fornecedor6) {
            this.fornecedor6 = fornecedor6;
        }

        public String getFornecedor7() {
            return fornecedor7;
        }

        public void setFornecedor7(String fornecedor7) {
            this.fornecedor7 = fornecedor7;
        }

        public String getTipoRcms2() {
            return this.tipoRcms2;
        }

        public void setTipoRcms2(String tipoRcms2) {
            this.tipoRcms2 = tipoRcms2;
        }

        public double getTotal4() {
            return total4;
        }

        /**
         * Stored as given, without the 0.005 adjustment used for totals 1 to 3.
         */
        public void setTotal4(double total4) {
            this.total4 = total4;
        }

        public double getTotal5() {
            return total5;
        }

        public void setTotal5(double total5) {
            this.total5 = total5;
        }

        public double getTotal6() {
            return total6;
        }

        public void setTotal6(double total6) {
            this.total6 = total6;
        }

        public double getTotal7() {
            return total7;
        }

        public void setTotal7(double total7) {
            this.total7 = total7;
        }

        public String getUsuario_nome() {
            return usuario_nome;
        }

        public void setUsuario_nome(String usuario_nome) {
            this.usuario_nome = usuario_nome;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public String getValor4() {
            return valor4;
        }

        public void setValor4(String valor4) {
            this.valor4 = valor4;
        }

        public String getValor5() {
            return valor5;
        }

        public void setValor5(String valor5) {
            this.valor5 = valor5;
        }

        public String getValor6() {
            return valor6;
        }

        public void setValor6(String valor6) {
            this.valor6 = valor6;
        }

        public String getValor7() {
            return valor7;
        }

        public void setValor7(String valor7) {
            this.valor7 = valor7;
        }

        public double getVl_unitario() {
            return vl_unitario;
        }

        public void setVl_unitario(double vl_unitario) {
            this.vl_unitario = vl_unitario;
        }

        public String getAcao() {
            return acao;
        }

        public void setAcao(String acao) {
            this.acao = acao;
        }
    }

    /**
     * One line of the supplier subreport. getRelatorio sets descricao to "Fornecedor n: " and nome
     * to the name followed by " - CNPJ/CPF: " and the document number.
     */
    public class Fornecedor {

        private String descricao;
        private String nome;
        private String fornecedor10;
        private String fornecedor11;
        private String fornecedor12;
        private String fornecedor13;
        private String fornecedor14;
        private String fornecedor15;
        private String fornecedor16;

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getFornecedor10() {
            return fornecedor10;
        }

        public void setFornecedor10(String fornecedor1) {
            this.fornecedor10 = fornecedor1;
        }

        public String getFornecedor11() {
            return fornecedor11;
        }

        public void setFornecedor11(String fornecedor11) {
            this.fornecedor11 = fornecedor11;
        }

        public String getFornecedor12() {
            return fornecedor12;
        }

        public void setFornecedor12(String fornecedor12) {
            this.fornecedor12 = fornecedor12;
        }

        public String getFornecedor13() {
            return fornecedor13;
        }

        public void setFornecedor13(String fornecedor13) {
            this.fornecedor13 = fornecedor13;
        }

        public String getFornecedor14() {
            return fornecedor14;
        }

        public void setFornecedor14(String fornecedor14) {
            this.fornecedor14 = fornecedor14;
        }

        public String getFornecedor15() {
            return fornecedor15;
        }

        public void setFornecedor15(String fornecedor15) {
            this.fornecedor15 = fornecedor15;
        }

        public String getFornecedor16() {
            return fornecedor16;
        }

        public void setFornecedor16(String fornecedor16) {
            this.fornecedor16 = fornecedor16;
        }
    }

    public String getCaminhoPdf() {
        return caminhoPdf;
    }

    /**
     * Must be called before emitirRelatorio(true), which writes the PDF to this path.
     */
    public void setCaminhoPdf(String caminhoPdf) {
        this.caminhoPdf = caminhoPdf;
    }
}
