package com.e1c.langtool.v8.dt.resourcestorage;

import com.e1c.langtool.collector.FeatureKey;

import java.io.IOException;
import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Интерфейс доступа к данным, сохраненным в файле перевода 
 *
 */
public interface ITranslationsFile
{
	/**
	 * Сохранение файла и актуализация сохраненной версии, т.е. флага dirty
	 * 
	 * @param monitor монитор прогресса
	 * @throws IOException
	 */
	void store(IProgressMonitor monitor) throws IOException;

	/**
	 * Возвращает идентификатор языка, с которым работает файл
	 * 
	 * @return идентификатор языка 
	 */
	String getLanguageCode();

	/**
	 * Установка переводной строки
	 * 
	 * @param key ключ строки
	 * @param value новое значание переводной строки
	 * @param comment комментарий к переводной строке
	 * 
	 * @return старое значание переводной строки
	 */
	String setTranslation(FeatureKey key, String value, String comment);

	/**
	 * Возвращает значение переводной строки по ключу
	 * 
	 * @param key ключ переводной строки
	 * @return значение
	 */
	String getTranslation(FeatureKey key);
	
	/**
	 * Удаление переводной строки по ключу 
	 * @param key ключ удаляемой строки
	 * 
	 * @return значание ранее находящейся записи или null, если ничего не было удалено
	 */
	String removeTranslation(FeatureKey key);

	/**
	 * Признак того, что файл пуст
	 * 
	 * @return true если файл пуст
	 */
	boolean isEmpty();

	/**
	 * Признак изменений хранилища
	 * если isDirty = true, файл подлежит сохранению
	 * 
	 * @return выставлен - true, не выставлен - false;
	 */
	boolean isDirty();
	
	/**
	 * Установка признака изменений файла перед выпоолнением сохранения
	 */
	void markDirty();

	/**
	 * Загрузка файла хранилища 
	 */
	void load();

	/**
	 * Удаление файла
	 */
	void delete();
	
	/**
	 * Возвращает множество ключей по значению
	 * 
	 * @param value значение переводной строки
	 * @return коллекция ключей 
	 */
	Collection<FeatureKey> getTranslationKeys(String value);

	/**
	 * Получение файла хранилища
	 * 
	 * @return файл хранилища
	 */
	IFile getFile();

	/**
	 * Установка файла хранилища
	 * @param file файл хранилища
	 */
	void setFile(IFile file);

	/**
	 * Установка комментария к хранилищу
	 * @param storageComment комментарий
	 */
	public void setComment(String storageComment);
	
	
	/**
	 * Возвращает комментарий для переводной строки по ключу
	 * 
	 * @param featureKey ключ переводной строки
	 * @return комментарий
	 */
	String getComment(FeatureKey featureKey);
}
