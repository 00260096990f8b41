/*
 * Drives the CnaeCad form on the scratch database from BancoModelo. Each test connects in abrir,
 * which also removes ZZTESTE rows and starts the dialog robot when a display exists. Each test
 * then types into components found by name, calls aplicar and reads the table back through linhas.
 * fechar removes the ZZTESTE rows again and disconnects. The three tests cover an insert, loading
 * by key then updating, and refusal of an empty required field.
 */
package eddydata.modelo;

import static org.junit.Assert.*;

import comum.cnae.CnaeCad;

import componente.Acesso;

import java.awt.GraphicsEnvironment;
import java.util.Vector;

import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * ModeloCadastro through a form of the program (CnaeCad, table CNAE, key ID_CNAE, fields named
 * sub_classe / sub_classe_descricao / ID_CNAE) on the scratch database.
 */
public class ModeloCadastroTest {

    /**
     * New connection for each test, opened in abrir and closed in fechar.
     */
    private Acesso acesso;

    @Before
    public void abrir() throws Exception {
        acesso = BancoModelo.conectar();
    }

    @After
    public void fechar() throws Exception {
        // limpar runs before desconectar because it deletes and commits on this same connection.
        BancoModelo.limpar(acesso);
        acesso.desconectar();
    }

    /**
     * procurar returns null when no component has that name, so a wrong field name fails here with
     * a NullPointerException.
     */
    private static void digitar(CnaeCad cad, String campo, String texto) {
        ((JTextComponent) BancoModelo.procurar(cad, campo)).setText(texto);
    }

    /**
     * Reads only rows whose description starts with ZZTESTE, so other CNAE rows in the database do
     * not affect the counts.
     */
    private Vector<Object[]> linhas() {
        return acesso.getVector("SELECT ID_CNAE, SUB_CLASSE, SUB_CLASSE_DESCRICAO FROM CNAE "
                + "WHERE SUB_CLASSE_DESCRICAO LIKE 'ZZTESTE%' ORDER BY ID_CNAE");
    }

    @Test
    public void insereOsCamposNomeadosEmUmaTransacao() {
        CnaeCad cad = new CnaeCad(acesso, null);
        // A null key opens the form in insert mode.
        assertTrue(cad.isInsercao());
        digitar(cad, "sub_classe", "9999-9/91");
        digitar(cad, "sub_classe_descricao", "ZZTESTE insercao");
        // The form's last error message is passed as the assertion text, so a database failure
        // shows its cause.
        assertTrue(cad.getUltimaMsgErro(), cad.aplicar());
        Vector<Object[]> v = linhas();
        assertEquals(1, v.size());
        // unmasked into the integer column; the id comes from antesInserir (GEN_CNAE) via the ID_CNAE field
        assertEquals(9999991, ((Number) v.get(0)[1]).intValue());
        assertEquals(((JTextComponent) BancoModelo.procurar(cad, "ID_CNAE")).getText(), v.get(0)[0].toString());
        cad.fechar();
    }

    @Test
    public void carregaPelaChaveEAltera() throws Exception {
        assertTrue(acesso.executarSQL("INSERT INTO CNAE (ID_CNAE, SUB_CLASSE, SUB_CLASSE_DESCRICAO) VALUES (999001, 123457, 'ZZTESTE antes')"));
        // The key is passed as a string array, which puts the form in edit mode on row 999001.
        CnaeCad cad = new CnaeCad(acesso, new String[]{"999001"});
        assertFalse(cad.isInsercao());
        // six digits go into the seven-digit mask (the form then restores the leading zero)
        assertEquals("0123-4/57", ((JTextComponent) BancoModelo.procurar(cad, "sub_classe")).getText());
        assertEquals("ZZTESTE antes", ((JTextComponent) BancoModelo.procurar(cad, "sub_classe_descricao")).getText());
        digitar(cad, "sub_classe_descricao", "ZZTESTE depois");
        assertTrue(cad.getUltimaMsgErro(), cad.aplicar());
        Vector<Object[]> v = linhas();
        assertEquals(1, v.size());
        assertEquals("ZZTESTE depois", v.get(0)[2]);
        // Changing only the description leaves the stored subclass at 123457, without the leading
        // zero the form displays.
        assertEquals(123457, ((Number) v.get(0)[1]).intValue());
        cad.fechar();
    }

    @Test
    public void recusaCampoObrigatorioVazio() {
        // Dialogs are answered only by the robot, which BancoModelo starts only when a display
        // exists, so this test is skipped when headless.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        CnaeCad cad = new CnaeCad(acesso, null);
        digitar(cad, "sub_classe_descricao", "ZZTESTE sem subclasse");
        assertFalse(cad.aplicar());
        // a validation failure (already shown to the user) leaves no database message
        assertNull(cad.getUltimaMsgErro());
        // The robot keeps the validation message text in BancoModelo.mensagens.
        assertTrue(BancoModelo.mensagens.toString(), BancoModelo.mensagens.contains("Digite uma subclasse!"));
        assertEquals(0, linhas().size());
        cad.fechar();
    }
}
