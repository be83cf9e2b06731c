/*
 * Unit checks for the merchant parsers, run without a server: the delimited reader that splits a
 * string into chunks at a fixed header, and the static parse methods of stock items, group prices
 * and product relations. Each test feeds a literal string and reads the public fields of the
 * result.
 */
package com.dalrator.sdk.tools.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MerchantParsingTest {

    @Test
    public void delimitedReaderSplitsChunksAtHeader() {
        // Each chunk starts after a "----s----" header and ends at the next header or at the end
        // of input, so two headers give two chunks and then hasNext turns false.
        DelimitedReader reader = new DelimitedReader("----s----{\"a\":1}----s----{\"b\":2}");
        assertTrue(reader.hasNext());
        assertEquals("{\"a\":1}", reader.next());
        assertTrue(reader.hasNext());
        assertEquals("{\"b\":2}", reader.next());
        assertFalse(reader.hasNext());
    }

    @Test
    public void stockItemReadsFieldsAndRejectsBadJson() {
        StockItem item = StockItem.parse("{\"id\":7,\"quantity\":\"12\",\"quantityUnit\":\"kg\",\"outOfStock\":1}");
        assertEquals(7, item.stockId);
        // The quantity arrives as the string "12" and is read as the number 12.
        assertEquals(12, item.quantity);
        assertEquals("kg", item.quantityUnit);
        assertEquals(1, item.outOfStock);
        // A non-numeric id makes parse return null instead of throwing.
        assertNull(StockItem.parse("{\"id\":\"x\"}"));
    }

    @Test
    public void groupPricesParseSingleAndList() {
        GroupPrice price = GroupPrice.parse("{\"id\":1,\"groupPrice\":9.5,\"qtyAbove\":3,\"groupName\":\"vip\"}");
        assertEquals(9.5, price.groupPrice, 0.001);
        // minimumQuantity is filled from the qtyAbove key.
        assertEquals(3, price.minimumQuantity);
        List list = GroupPrice.parseList("[{\"id\":1,\"groupId\":4},{\"id\":2}]");
        assertEquals(2, list.size());
        assertEquals(4, ((GroupPrice) list.get(0)).groupId);
    }

    @Test
    public void productRelationsKeepFirstUpSell() {
        assertNull(ProductRelations.parse(""));
        // Empty input gives null; otherwise upSellsProduct holds the value found in the
        // upSellsProductSet object, here p9 under key a.
        assertEquals("p9", ProductRelations.parse("{\"upSellsProductSet\":{\"a\":\"p9\"}}").upSellsProduct);
    }
}
